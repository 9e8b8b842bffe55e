<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    java.util.List rows = new java.util.ArrayList();
    java.util.Map ann = new java.util.HashMap(); ann.put("name", "Ann"); rows.add(ann);
    request.setAttribute("net.privatra.web.taglib.FLEXGRID", rows);
%><wb:supportContainer>body text<wb:flexGrid name="g" directExport="false"><wb:flexGridCol caption="Name" property="name" sortName="u.name"/></wb:flexGrid></wb:supportContainer>