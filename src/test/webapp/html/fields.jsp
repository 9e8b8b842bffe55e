<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    java.util.Map bean = new java.util.HashMap();
    bean.put("name", "Tom");
    bean.put("pwd", "s3");
    bean.put("birth", "2020-01-31");
    bean.put("roles", new String[] {"a", "b"});
    bean.put("memo", "a<b");
    if (request.getParameter("nobean") == null) request.setAttribute("net.privatra.web.taglib.BEAN", bean);
%>text=<wb:text name="userName" property="name"/>
<% for (int i = 0; i < 2; i++) { %>pwd<%= i %>=<wb:password name="p" property="pwd" type="text"/>
<% } %>hidden=<wb:hidden name="b" property="birth" write="true" formatType="date" format="yyyy-MM-dd#yyyy/MM/dd"/>
roles=<wb:hidden name="r" property="roles"/>
area1=<wb:textarea name="m1" property="memo" maxlength="10" onkeyup="f()"/>
area2=<wb:textarea name="m2" property="memo" maxlength="5"/>
