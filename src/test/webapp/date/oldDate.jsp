<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><wb:oldDate name="d" divname="c1" value="2021-03-05"/>
