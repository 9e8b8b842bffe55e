<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><wb:date name="d" divname="cal1" value="bad"/>
