<%@ page contentType="text/html; charset=UTF-8" %><%@ page import="net.privatra.web.taglib.grid.flex.QueryTool" %><%
    // the controller: the grid and search state posted back by the page, then the query built from it
    request.setAttribute("net.privatra.web.taglib.util.PAGEPOLITPAGESIZE", "10");
    request.setAttribute("net.privatra.web.taglib.util.PAGEPOLITCURRENTPAGEINDEX", "2");
    QueryTool tool = new QueryTool(request);
    try {
        out.println("sql=" + tool.getSqlObject());
        out.println("sqlValues=" + tool.getValues() + " " + tool.getValues().get(1).getClass().getSimpleName());
    } catch (RuntimeException e) {
        out.println("sql failed: " + e.getMessage());
    }
    out.println("hql=" + tool.getHqlObject());
    out.println("hqlValues=" + tool.getValues());
    out.println("records=" + tool.getStartRecord() + "-" + tool.getEndRecord() + "/" + tool.getPageSize());
    try {
        tool.process(null, null);
    } catch (RuntimeException e) {
        out.println("null page: " + e.getMessage());
    }
%>
