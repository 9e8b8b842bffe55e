<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %>
<wb:divContainer title="Empty" height="10"></wb:divContainer>
<wb:tagContainer title="Outer"><wb:divContainer title="Inner"><wb:containButton text="Open"/>inner body</wb:divContainer><wb:containButton text="Save" accesskey="S"/></wb:tagContainer>
