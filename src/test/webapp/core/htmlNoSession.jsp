<%@ page session="false" contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><wb:html>x</wb:html>
