<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    java.util.Map kid = new java.util.HashMap();
    kid.put("code", "0101");
    kid.put("name", "East");
    request.setAttribute("kids", java.util.Collections.singletonList(kid));
%><wb:xmlNode collection="kids" id="code" property="name" ref="tree.do"/>
