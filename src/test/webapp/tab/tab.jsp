<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %>
<wb:tab id="t"><wb:card text="A" selected="true">a</wb:card><wb:card text="B">b</wb:card><wb:card text="C" selected="false">c</wb:card></wb:tab>
