<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    java.util.Map bean = new java.util.HashMap();
    bean.put("order", "b");
    request.setAttribute("net.privatra.web.taglib.BEAN", bean);
%>right=<wb:sortedList id="s1" name="order" property="order" size="3"><wb:option value="a">Alpha</wb:option><wb:option value="b">Beta</wb:option></wb:sortedList>
left=<wb:sortedList id="s2" name="order2" buttonAt="left"><wb:option value="a">Alpha</wb:option></wb:sortedList>
