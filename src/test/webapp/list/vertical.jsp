<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %>
<wb:listToList name="v" type="limitMoveDown"><wb:topList name="top"><wb:option value="1">One</wb:option></wb:topList><wb:bottomList name="bottom"/></wb:listToList>
