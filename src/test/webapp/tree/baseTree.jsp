<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    java.util.List depts = new java.util.ArrayList();
    String[][] data = {{"01", "Sales", "0"}, {"0101", "East", "1"}};
    for (int i = 0; i < data.length; i++) {
        java.util.Map d = new java.util.HashMap();
        d.put("code", data[i][0]);
        d.put("name", data[i][1]);
        d.put("leaf", data[i][2]);
        d.put("nums", new int[] {i + 1, i + 2});
        depts.add(d);
    }
    request.setAttribute("depts", depts);
    request.setAttribute("none", new java.util.ArrayList());
%>flat=<wb:baseTree><wb:baseNode collection="depts" id="code" property="name" nodeType="leaf"/></wb:baseTree>
sorted=<wb:baseTree name="t2" containId="menuC2"><wb:baseNode type="sorted" collection="depts" id="code" property="name" nodeType="leaf"/></wb:baseTree>
empty=<wb:baseTree name="t3" containId="menuC3"><wb:baseNode type="sorted" collection="none" id="code" property="name"/></wb:baseTree>
boxed=<wb:baseTree name="t4" containId="menuC4" type="checkbox"><wb:baseNode type="sorted" collection="depts" id="code" property="name"/></wb:baseTree>
text=<wb:baseTree name="t5" containId="menuC5"><wb:baseNode collection="depts" id="code" property="code#name" text="No. #" value="nums"/></wb:baseTree>
