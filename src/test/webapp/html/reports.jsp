<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    if (request.getParameter("none") == null) {
        net.privatra.web.taglib.html.TestReports reports = new net.privatra.web.taglib.html.TestReports();
        reports.add("name", "getter.bean", null, new Object[] {"x"});
        reports.add("age", null, "Too old", null);
        request.setAttribute("jframe.error", reports);
        request.setAttribute("jframe.message", reports);
        java.util.Map ex = new java.util.LinkedHashMap();
        ex.put("name", new Exception("Bad name"));
        ex.put("age", new Exception("Bad age"));
        request.setAttribute("jframe.exception", new net.privatra.web.taglib.html.TestReports.Exceptions(ex));
    }
%>errors=<wb:errors/>
errorAge=<wb:errors property="age" msgCss="warn"/>
messages=<wb:messages/>
exceptions=<wb:exceptions/>
exceptionAge=<wb:exceptions property="age"/>
exceptionZip=<wb:exceptions property="zip"/>
end
