<%@ page contentType="text/plain; charset=UTF-8" import="net.privatra.web.taglib.util.*,net.privatra.web.upload.UploadFile" %><%
    PopulateBean bean = new PopulateBean();
    UploadFile first = new UploadFile();
    java.util.Map props = new java.util.HashMap();
    props.put("file", new UploadFile[] {first, new UploadFile()});
    MappingXmlTool.populate(bean, props, request);
    out.print("first=" + (bean.getFile() == first));
%>
