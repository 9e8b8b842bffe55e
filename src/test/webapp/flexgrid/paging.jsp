<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    // the controller: page size and page from the request, then the query result handed to the grid
    if (request.getParameter("page") != null) {
        request.setAttribute("net.privatra.web.taglib.util.PAGEPOLITPAGESIZE", "10");
        request.setAttribute("net.privatra.web.taglib.util.PAGEPOLITCURRENTPAGEINDEX", request.getParameter("page"));
        java.util.List rows = new java.util.ArrayList();
        for (int i = 0; i < 10; i++) {
            rows.add(new Object[] {"row" + i});
        }
        new net.privatra.web.taglib.grid.flex.QueryTool(request).process(new net.privatra.util.Page(rows, 25), null);
    }
    // back to the previous page, but no page size given
    if (request.getParameter("back") != null) {
        request.setAttribute("net.privatra.web.taglib.util.PAGEPOLITPREVIOUSPAGEFLAG", Boolean.TRUE);
        request.setAttribute("net.privatra.web.taglib.util.PAGEPOLITCURRENTPAGEINDEX", "2");
        out.print("start=" + new net.privatra.web.taglib.grid.flex.QueryTool(request).getStartRecord());
    }
%><wb:pagePolit action="list.do"/>
