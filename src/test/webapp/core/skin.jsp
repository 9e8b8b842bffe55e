<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %>skin=<wb:oldSkinPath/>
<wb:jSI18N src="a.js" msgSrc="msg.js"/>
