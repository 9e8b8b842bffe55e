<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    java.util.Map bean = new java.util.HashMap();
    bean.put("year", null);
    request.setAttribute("net.privatra.web.taglib.BEAN", bean);
%><wb:year name="y1" value="2006"/>
<hr><wb:year name="y2" property="year"/>
<hr><wb:year name="y3" value='"2006"'/>
