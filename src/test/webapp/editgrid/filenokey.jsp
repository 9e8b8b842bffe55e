<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    java.util.Map row = new java.util.HashMap();
    row.put("doc", "d.txt");
    java.util.Map form = new java.util.HashMap();
    form.put("collection", java.util.Collections.singletonList(row));
    request.setAttribute("form", form);
%><wb:editGrid name="g3" type="edit" beanName="form"><wb:fileCol property="doc"/></wb:editGrid>
