<%@ page contentType="text/plain; charset=UTF-8" import="net.privatra.web.taglib.util.*" %><%
    PopulateBean bean = new PopulateBean();
    try {
        MappingXmlTool.populate(bean, "dto.", "_1", null, request);
        out.print(bean);
    } catch (Exception e) {
        out.print(e.getClass().getSimpleName() + ": " + e.getMessage());
    }
%>
