<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %>
<wb:tab id="t"><wb:card text="A" selected="true">a</wb:card><wb:card text="B">b</wb:card><wb:card text="C" selected="false">c</wb:card></wb:tab>
nested=<wb:tab id="o"><wb:card text="X" selected="y"><wb:tab id="i"><wb:card text="Y">y</wb:card></wb:tab></wb:card><wb:card text="Z">z</wb:card></wb:tab>
