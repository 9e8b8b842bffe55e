<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="urn:net.privatra.web.taglib" prefix="wb" %><form><wb:search>
<wb:searchText name="qName" searchName="u.name" operSymbol="=" value="Ann"/>
<wb:searchHidden name="qDept" searchName="u.dept" operSymbol="=" value="7" dataType="java.lang.Integer"/>
<wb:searchSelect name="qSex" searchName="u.sex" operSymbol="=" value="F"><wb:option value="F">Female</wb:option></wb:searchSelect>
<wb:searchMultiSelect name="qRole" searchName="u.role" operSymbol="="><wb:multiOption value="A" filterKey="k">Admin</wb:multiOption></wb:searchMultiSelect>
<wb:searchCheckbox name="qActive" searchName="u.active" operSymbol="=" value="Y"/>
<wb:searchRadio name="qKind" searchName="u.kind" operSymbol="=" value="B"/>
<wb:searchDate name="qBorn" divname="bornCal" searchName="u.born" operSymbol=">="/>
<wb:searchYearMonth name="qMonth" searchName="u.month" operSymbol="="/>
<wb:searchJoin joinL="u.dept" joinR="d.id"/>
<wb:searchButton action="list.do">Find</wb:searchButton>
<wb:searchImg name="find" action="list.do"/>
<wb:searchImgNoPage name="findAll" action="list.do"/>
</wb:search></form>
