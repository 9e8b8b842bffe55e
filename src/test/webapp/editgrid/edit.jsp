<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    java.util.Map row = new java.util.HashMap();
    row.put("id", Integer.valueOf(7));
    row.put("name", "apple");
    row.put("isDelete", "0");
    java.util.Map form = new java.util.HashMap();
    form.put("collection", java.util.Collections.singletonList(row));
    request.setAttribute("form", form);
%><wb:editGrid name="g2" type="edit" beanName="form"><wb:primaryKeyCol property="id"/><wb:textCol property="name" caption="Name"/></wb:editGrid>
