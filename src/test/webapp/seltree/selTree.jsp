<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    request.setAttribute("rows", java.util.Collections.singletonList(new Object[] {"1", "HQ"}));
    java.util.List units = new java.util.ArrayList();
    String[][] data = {{"01", "Sales", "Sales dept"}, {"0101", "Ann O'Neil", "East office"}, {"02", "Stock", "Stock dept"}};
    for (int i = 0; i < data.length; i++) {
        java.util.Map u = new java.util.HashMap();
        u.put("id", data[i][0]);
        u.put("name", data[i][1]);
        u.put("tip", data[i][2]);
        u.put("url", "unit.do?id=" + data[i][0]);
        units.add(u);
    }
    request.setAttribute("units", units);
%>check=<wb:selTree treeName="t1" type="checkbox"><wb:selNode collection="rows" nodeId="0" title="1" checkData="0"/><wb:selNode collection="units" nodeId="id" title="name" checkData="id"/></wb:selTree>
radio=<wb:selTree treeName="t2" type="radio" containId="d2"><wb:selNode collection="units" nodeId="id" title="name" radioData="id"/></wb:selTree>
href=<wb:selTree treeName="t3" type="href" containId="d3"><wb:selNode collection="units" nodeId="id" title="name" href="url" target="name"/></wb:selTree>
sorted=<wb:selTree treeName="t4" containId="d4"><wb:selNode type="sorted" collection="units" nodeId="id" title="name" toolTip="tip"/></wb:selTree>
