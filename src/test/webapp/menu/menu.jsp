<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%@ page import="net.privatra.web.model.menu.*" %><%
    Menu root = new Menu();
    Menu file = new Menu(); file.setText("File"); file.setUrl("/f"); file.setTarget("main"); root.addChildren(file);
    Separator separator = new Separator(); separator.setId("s1"); root.addChildren(separator);
    Menu edit = new Menu(); edit.setText("Edit"); root.addChildren(edit);
    Menu hidden = new Menu(); hidden.setText("Hidden"); hidden.setDisplay(false); root.addChildren(hidden);
    request.setAttribute("Menu.Key", root);
%>
<wb:menu name="m"/>
