<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    java.util.Map colors = new java.util.HashMap();
    colors.put("01", "Red"); colors.put("02", "Blue");
%>
<wb:oldList name="color" options="<%= colors %>" default="02" blankHead="true" showKey="true"/>
<wb:oldList name="noHead" options="<%= colors %>" default="01" blankHead="false" showKey="false"/>
