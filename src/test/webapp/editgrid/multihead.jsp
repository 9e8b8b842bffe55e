<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    java.util.Map form = new java.util.HashMap();
    form.put("collection", new java.util.ArrayList());
    request.setAttribute("form", form);
%><wb:editGrid name="g4"><wb:multiHeadCell caption="Grp"><wb:textCol property="a"/><wb:textCol property="b"/></wb:multiHeadCell><wb:textCol property="c"/></wb:editGrid>
<wb:editGrid name="g5" type="edit" beanName="form"><wb:multiHeadCell caption="Outer"><wb:textCol property="a"/><wb:multiHeadCell caption="Inner"><wb:textCol property="b"/><wb:textCol property="c"/></wb:multiHeadCell></wb:multiHeadCell></wb:editGrid>
<wb:editGrid name="g6" complexHead="true"><wb:textCol property="a"/></wb:editGrid>
