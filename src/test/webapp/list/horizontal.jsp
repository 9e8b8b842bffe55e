<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %>
<wb:listToList name="l2l" type="multiImg"><wb:leftList name="left" multiple="true"><wb:option value="1">One</wb:option></wb:leftList><wb:rightList name="right" multiple="true"><wb:option value="2">Two</wb:option></wb:rightList></wb:listToList>
