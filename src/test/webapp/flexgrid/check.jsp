<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    java.util.List rows = new java.util.ArrayList();
    String[][] data = {{"1", "Y"}, {"2", "N"}, {"3", "true"}, {"4", "0"}, {"5", null}};
    for (int i = 0; i < data.length; i++) {
        java.util.Map row = new java.util.HashMap();
        row.put("id", data[i][0]);
        row.put("flag", data[i][1]);
        rows.add(row);
    }
    request.setAttribute("net.privatra.web.taglib.FLEXGRID", rows);
%><wb:flexGrid name="g"><wb:flexCheckBoxCol caption="Pick" property="id" isCheckedProperty="flag" sortName="u.id"/><wb:radioCol caption="One" property="id" isCheckedProperty="flag" sortName="u.flag"/></wb:flexGrid>
