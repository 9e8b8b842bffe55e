<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    java.util.List rows = new java.util.ArrayList();
    rows.add(new Object[] {"Ann", "1.5", "2", "3"});
    rows.add(new Object[] {"Bob", "2", "4", "6"});
    request.setAttribute("net.privatra.web.taglib.FLEXGRID", rows);
%><wb:flexGrid name="g"><wb:flexGridCol caption="Name" position="0" sortName="u.name"/><wb:multiHeadCell caption="Period"><wb:dynaIndexCol caption="Q" beginIndex="1" endIndex="3" sortName="u.q" isSum="true" type="double" format="2#,"/><wb:dynaIndexCol caption="R" beginIndex="4" endIndex="5" sortName="u.r" media="excel"/><wb:flexGridCol caption="S" position="1" sortName="u.s" media="excel"/></wb:multiHeadCell></wb:flexGrid>
