<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><%
    java.util.List cities = new java.util.ArrayList();
    java.util.Map city = new java.util.HashMap();
    city.put("code", "k"); city.put("label", "l"); city.put("help", "h");
    cities.add(city);
    java.util.Map town = new java.util.HashMap();
    town.put("code", "t"); town.put("label", "Town");
    cities.add(town);
    request.setAttribute("cities", cities);
%>
<wb:comboBox name="c" collection="cities" keyProperty="code" labelProperty="label" helpProperty="help" value="v"><wb:comboOption label="B" key="2" helpCode="b"/></wb:comboBox>
