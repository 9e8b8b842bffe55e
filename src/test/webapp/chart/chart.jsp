<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    java.util.List rows = new java.util.ArrayList();
    String[][] data = {{"2021", "Jan", "10"}, {"2021", "Feb", "12"}, {"2022", "Jan", "7"}};
    for (int i = 0; i < data.length; i++) {
        java.util.Map row = new java.util.HashMap();
        row.put("series", Integer.valueOf(data[i][0]));
        row.put("month", data[i][1]);
        row.put("amount", Integer.valueOf(data[i][2]));
        rows.add(row);
    }
    request.setAttribute("rows", rows);
    java.util.Map toy = new java.util.HashMap();
    toy.put("series", "Toys");
    toy.put("month", "Tom & Jerry");
    toy.put("amount", Integer.valueOf(3));
    request.setAttribute("toys", java.util.Collections.singletonList(toy));
%><wb:chart id="sales" type="pie:column3d"><wb:data collection="rows" seriesTitle="series" itemTitle="month" itemValue="amount"/></wb:chart>
<wb:chart id="r" type="radar"><wb:data collection="toys" seriesTitle="series" itemTitle="month" itemValue="amount"/></wb:chart><wb:chart id="p" type="pie"><wb:data collection="toys" seriesTitle="series" itemTitle="month" itemValue="amount"/></wb:chart>
