<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    java.util.Map bean = new java.util.HashMap();
    bean.put("birthday", "2021-03-05");
    request.setAttribute("net.privatra.web.taglib.BEAN", bean);
%><wb:date name="birthday" divname="cal1" property="birthday"/>
<hr><wb:date name="meeting" divname="cal2" value="2021-03-05 10:20" hastime="true"/>
<hr><wb:date name="m3" divname="cal3" value="2021-03-05 10:20" hastime="${param.time}"/>
