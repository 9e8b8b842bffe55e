<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><wb:time name="t1" value="0930"/>
<hr><wb:time name="t2" value="090505" hasecond="true"/>
<hr><wb:time name="alarm" hasecond="true"/>
<hr><wb:time name="t4" value="090505" hasecond="${param.sec}"/>
