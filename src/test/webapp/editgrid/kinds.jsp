<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    java.util.List rows = new java.util.ArrayList();
    String[] flags = {"Y", "1", "true", "0", null};
    for (int i = 0; i < flags.length; i++) {
        java.util.Map row = new java.util.HashMap();
        row.put("id", Integer.valueOf(7 + i));
        row.put("name", "n" + i);
        row.put("flag", flags[i]);
        row.put("day", "2024-03-05");
        row.put("fruit", "B");
        row.put("pic", "p.gif");
        row.put("doc", "d.txt");
        rows.add(row);
    }
    java.util.List fruits = new java.util.ArrayList();
    String[][] pairs = {{"A", "Alpha"}, {"B", "Beta"}};
    for (int i = 0; i < pairs.length; i++) {
        java.util.Map fruit = new java.util.HashMap();
        fruit.put("code", pairs[i][0]);
        fruit.put("label", pairs[i][1]);
        fruits.add(fruit);
    }
    java.util.Map form = new java.util.HashMap();
    form.put("collection", rows);
    form.put("codes", new String[] {"A", "B"});
    form.put("labels", java.util.Arrays.asList(new String[] {"Alpha", "Beta"}));
    request.setAttribute("form", form);
    request.setAttribute("fruits", fruits);
%><wb:editGrid name="g3" type="edit" beanName="form">
<wb:indexCol caption="No"/>
<wb:primaryKeyCol property="id"/>
<wb:hideCol property="name" width="80"/>
<wb:checkBoxCol property="flag" caption="Flag"/>
<wb:dateCol property="day" caption="Day" value="2024-03-05"/>
<wb:selectCol property="fruit" caption="Fruit"><wb:options collection="fruits" property="code" labelProperty="label"/></wb:selectCol>
<wb:selectCol property="fruit" name="fruit2"><wb:options beanName="form" property="codes" labelName="form" labelProperty="labels"/></wb:selectCol>
<wb:labelCol property="fruit" name="grade" collection="fruits" labelKey="code" labelProperty="label"/>
<wb:imageTextCol property="pic" imageUrl="img.gif"/>
<wb:fileCol property="doc"/>
</wb:editGrid>
<wb:editGrid name="g8" type="edit" beanName="form"><wb:primaryKeyCol property="id"/><wb:dateCol property="day" value="2024-03-05" hastime='<%= new String("false") %>'/><wb:fileCol property="pic" fileType="image"/></wb:editGrid>
