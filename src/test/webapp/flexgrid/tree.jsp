<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    java.util.List rows = new java.util.ArrayList();
    String[][] data = {{"01", "Food"}, {"0101", "Fruit"}, {"02", "Tools"}};
    for (int i = 0; i < data.length; i++) {
        java.util.Map row = new java.util.HashMap();
        row.put("id", data[i][0]);
        row.put("name", data[i][1]);
        rows.add(row);
    }
    request.setAttribute("net.privatra.web.taglib.FLEXGRID", rows);
%><wb:flexGrid name="g"><wb:treeGridCol caption="Id" property="id" sortName="u.id"/><wb:flexGridCol caption="Name" property="name" sortName="u.name"/></wb:flexGrid>
<wb:flexGrid name="g"><wb:flexGridCol caption="Name" property="name" sortName="u.name"/></wb:flexGrid>
