<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    java.util.List states = new java.util.ArrayList();
    String[] names = {"Open", "Closed", "Void"};
    for (int i = 0; i < names.length; i++) {
        java.util.Map s = new java.util.HashMap();
        s.put("code", Integer.valueOf(i + 1));
        s.put("name", names[i]);
        s.put("grp", "g" + (i + 1));
        states.add(s);
    }
    request.setAttribute("states", states);
    java.util.Map bean = new java.util.HashMap();
    bean.put("state", "1");
    bean.put("codes", new String[] {"1", "2"});
    bean.put("levels", states);
    request.setAttribute("net.privatra.web.taglib.BEAN", bean);
    request.setAttribute("pair", java.util.Collections.singletonList(java.util.Collections.singletonMap("code", "Tom & Jerry")));
%>boxes=<wb:checkBoxGroup name="c" property="codes" collection="states" labelKey="code" labelProperty="name"/>
pair=<wb:checkBoxGroup name="c2" property="codes" collection="pair" labelKey="code"/>
radios=<wb:radioGroup name="r" property="state" collection="states" labelKey="code" labelProperty="name"/>
hc=<wb:hiddenCollection name="h" property="state" collection="states" labelKey="code" labelProperty="name"/>
hmc=<wb:hiddenMultiCollection name="hm" property="codes" collection="states" labelKey="code" labelProperty="name" write="true"/>
select=<wb:multiSelect name="ms" property="state" multiple="true"><wb:multiOption value="0" filterKey="g0">None</wb:multiOption>
<wb:multiOptions collection="states" property="code" labelProperty="name" filterKey="grp"/>
<wb:multiOptionsCollection property="levels" label="name" value="code" filterKey="grp"/></wb:multiSelect>
