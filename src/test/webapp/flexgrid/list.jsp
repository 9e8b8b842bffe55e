<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    java.util.List rows = new java.util.ArrayList();
    java.util.Map ann = new java.util.HashMap();
    ann.put("name", "Ann"); ann.put("born", "20200101"); ann.put("rate", "0.125"); ann.put("price", "1234.5");
    ann.put("amount", "1234.567"); ann.put("qty", "12.9"); ann.put("sex", "F");
    rows.add(ann);
    java.util.List sexes = new java.util.ArrayList();
    java.util.Map f = new java.util.HashMap(); f.put("code", "F"); f.put("label", "Female"); sexes.add(f);
    request.setAttribute("sexes", sexes);
    request.setAttribute("net.privatra.web.taglib.FLEXGRID", rows);
%><wb:flexGrid name="g1"><wb:flexGridCol caption="Name" property="name" sortName="u.name"/><wb:flexGridCol caption="Born" property="born" sortName="u.born" type="date" format="yyyyMMdd#yyyy-MM-dd"/><wb:flexGridCol caption="Rate" property="rate" sortName="u.rate" type="percent" format="1"/><wb:flexGridCol caption="Price" property="price" sortName="u.price" type="currency" format="2#,"/><wb:flexGridCol caption="Amount" property="amount" sortName="u.amount" type="double" format="2#,"/><wb:flexGridCol caption="Qty" property="qty" sortName="u.qty" type="integer"/><wb:flexGridCol caption="Sex" property="sex" sortName="u.sex" type="enum" enumCollection="sexes" enumKey="code" enumValue="label"/></wb:flexGrid>
<%
    java.util.List arr = new java.util.ArrayList();
    arr.add(new Object[] {"Bob", "7.5"});
    request.setAttribute("arr", arr);
%><wb:flexGrid name="g2" property="arr"><wb:flexGridCol caption="Name" position="0" sortName="a.name"/><wb:flexGridCol caption="Amount" position="1" sortName="a.amount" type="double" format="2#,"/></wb:flexGrid>
