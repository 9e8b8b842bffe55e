<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    java.util.List items = new java.util.ArrayList();
    java.util.Map a = new java.util.HashMap(); a.put("code", "1"); a.put("label", "A"); items.add(a);
    java.util.Map b = new java.util.HashMap(); b.put("code", "2"); b.put("label", "B"); items.add(b);
    request.setAttribute("items", items);
%>
<wb:comb name="c" collection="items" keyProperty="code" labelProperty="label" value="2" enable="true"/>
