<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><wb:oldDate name="d" divname="c1" value="2021-03-05"/>
<hr><wb:oldDate name="d3" divname="c3" value="2021-03-05 10:20" hastime="${param.time}" hasecond="${param.sec}"/>
