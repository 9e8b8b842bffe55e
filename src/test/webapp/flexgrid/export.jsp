<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    java.util.List rows = new java.util.ArrayList();
    String[][] data = {{"Ann", "1.5", "3"}, {"Bob", "2", null}};
    for (int i = 0; i < data.length; i++) {
        java.util.Map row = new java.util.HashMap();
        row.put("name", data[i][0]);
        row.put("amount", data[i][1]);
        row.put("qty", data[i][2]);
        rows.add(row);
    }
    request.setAttribute("net.privatra.web.taglib.FLEXGRID", rows);
    if (request.getParameter("current") != null) {
        request.setAttribute("exportCurrentPage", "true");
    }
%>before<wb:flexGrid name="g" export="true"><wb:flexGridCol caption="Name" property="name" sortName="u.name"/><wb:flexGridCol caption="Amount" property="amount" sortName="u.amount" isSum="true" type="double" format="2#,"/><% if (request.getParameter("qty") != null) { %><wb:flexGridCol caption="Qty" property="qty" sortName="u.qty" type="integer"/><% } %></wb:flexGrid>after
