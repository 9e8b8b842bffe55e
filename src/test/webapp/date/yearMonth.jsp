<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    java.util.Map bean = new java.util.HashMap();
    bean.put("month", "2006");
    request.setAttribute("net.privatra.web.taglib.BEAN", bean);
%><wb:yearMonth name="ym1" value="200601"/>
<hr><wb:yearMonth name="ym2" property="month"/>
