<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %>
<wb:inchingSwitch name="n" step="1" min="0" max="10" flag="i" defaultValue="5" enable="true"/>
