<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %>
<wb:listToList name="w" type="limitMoveUp"><wb:leftList name="a"/><wb:rightList name="b"/></wb:listToList>
