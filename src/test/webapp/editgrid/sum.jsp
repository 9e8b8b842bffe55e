<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    java.util.Map row = new java.util.HashMap();
    row.put("a", "x");
    row.put("b", "1");
    row.put("c", "0");
    java.util.Map form = new java.util.HashMap();
    form.put("collection", java.util.Collections.singletonList(row));
    request.setAttribute("form", form);
%><wb:editGrid name="g7" type="edit" beanName="form" sumRow="false"><wb:textCol property="a"/><wb:checkBoxCol property="b"/><wb:checkBoxCol property="c"/></wb:editGrid>
