<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    net.privatra.web.model.Node sales = new net.privatra.web.model.Node("01", "Sales & Co");
    sales.addChildren(new net.privatra.web.model.Node("0101", "East"));
    request.setAttribute("model", sales);
%>plain=<wb:modelTree collection="model"/>
rooted=<wb:modelTree name="t2" containId="menuC2" root="true" id="top" text="All" collection="model"/>
