<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    request.setAttribute("x", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2021-03-05 10:11"));
    java.util.Map bean = new java.util.HashMap();
    bean.put("name", "Tom & Jerry");
    bean.put("nick", null);
    request.setAttribute("net.privatra.web.taglib.BEAN", bean);
    request.setAttribute("b", java.util.Collections.singletonMap("name", "Ann"));
%>date=<wb:baseValue property="#request.x" format="yyyy-MM-dd"/>
name=<wb:baseValue property="name"/>
nick=<wb:baseValue property="nick" defaultValue="none"/>
bare=<wb:baseValue defaultValue="none"/>
twice=<% net.privatra.web.taglib.html.BaseValueTag tag = new net.privatra.web.taglib.html.BaseValueTag();
    tag.setPageContext(pageContext); tag.setProperty("#request.b.name"); tag.doStartTag(); tag.doStartTag(); %>
