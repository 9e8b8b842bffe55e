<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %>
<%
    java.util.Map user = new java.util.HashMap();
    user.put("name", "Tom");
    user.put("birthday", "2021-03-05");
    request.setAttribute("net.privatra.web.taglib.BEAN", user);
%>
<wb:html locale="true">
<head><title>Tag library example</title></head>
<body>
<h1>Tag library example</h1>
<p>Skin path: <wb:oldSkinPath/></p>
<p>Hello, <wb:baseValue property="name"/>.</p>
<form action="index.jsp">
  Name: <wb:text name="userName" property="name"/>
  Birthday: <wb:date name="birthday" divname="cal1" property="birthday"/>
</form>
</body>
</wb:html>
