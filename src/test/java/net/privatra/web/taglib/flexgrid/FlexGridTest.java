/*
 * Drives the flex grid pages through JspTestSupport and checks the grid script JSON, the tree
 * init, the paging bar, the search form, the Excel export and the statements a query tool builds.
 * Grid state is posted as form fields whose names begin with the util package prefix; gridInfo
 * assembles them, and the body goes out through request with FORM as its content type. The export
 * test takes the link from one render and follows it with a second request, reading the answer as
 * a workbook. The tree XML builder, Anchor and Href are also called directly without a page.
 */
package net.privatra.web.taglib.flexgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.privatra.web.taglib.JspTestSupport;
import net.privatra.web.taglib.grid.flex.support.tree.SortCollectionTreeGridToXml;
import net.privatra.web.taglib.grid.flex.util.Anchor;
import net.privatra.web.taglib.grid.flex.util.Href;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/**
 * The flex grid's jobs, each through a page under src/test/webapp/flexgrid.
 */
public class FlexGridTest extends JspTestSupport {

    /**
     * Every posted state field name is this prefix plus a suffix such as GRIDINFOCOLUMNS.
     */
    private static final String UTIL = "net.privatra.web.taglib.util.";
    /**
     * Content type passed to request when a body carries posted fields.
     */
    private static final String FORM = "application/x-www-form-urlencoded";

    /** The posted grid state: columns, checked keys and sort. */
    private static String gridInfo(String columns, String primary, String sortName, String sortType)
            throws Exception {
        // Columns and primary are URL-encoded because they carry ';' and ','; for example ",2" is
        // sent as %2C2. Sort name and type go out raw, so they must already be safe in a query
        // string.
        return UTIL + "GRIDINFOCOLUMNS=" + URLEncoder.encode(columns, "UTF-8") + "&" + UTIL + "GRIDINFOPRIMARY="
                + URLEncoder.encode(primary, "UTF-8") + "&" + UTIL + "GRIDINFOSORTNAME=" + sortName + "&" + UTIL
                + "GRIDINFOSORTTYPE=" + sortType;
    }

    /** The page's text with the tags' CRLF line ends as LF. */
    private static String page(String path) throws Exception {
        return get(path).replace("\r\n", "\n");
    }

    @Test
    public void listingFormatsTypedColumnsAndReadsArrayRowsByPosition() throws Exception {
        String page = page("/flexgrid/list.jsp");
        // The grid object is declared first, and its JSON literal starts on the next line.
        assertTrue(page, page.contains("var g1 = new GRID();\nvar g1_jsonstr={"));
        assertTrue(page, page.contains("g1.outHtml(g1_jsonstr,\"/skins/default/js\",\"g1\");"));
        assertTrue(page, page.contains("\"ColumnNames\":[\"name\",\"born\","));
        // Each cell repeats its text as title and value, and typed columns arrive already
        // formatted, as in 2020-01-01 and 12%.
        assertTrue(page, page.contains("{\"title\":\"Ann\",\"value\":\"Ann\"},{\"title\":\"2020-01-01\",\"value\":\"2020-01-01\"},"
                + "{\"title\":\"12%\",\"value\":\"12%\"}"));
        // Money columns come out with a grouping separator and two decimals.
        assertTrue(page, page.contains("1,234.50\"},{\"title\":\"1,234.57\",\"value\":\"1,234.57\"},"
                + "{\"title\":\"12\",\"value\":\"12\"},{\"title\":\"Female\",\"value\":\"Female\"}"));
        // One hidden value lists every column property joined by ';' in column order.
        assertTrue(page, page.contains("\"value\":\"u.name;u.born;u.rate;u.price;u.amount;u.qty;u.sex\""));
        // the second grid's Object[] rows
        assertTrue(page, page.contains("{\"title\":\"Bob\",\"value\":\"Bob\"},{\"title\":\"7.50\",\"value\":\"7.50\"}"));
    }

    @Test
    public void checkboxAndRadioRowsAreCheckedByFlagOrPostedPrimaryKey() throws Exception {
        // Posting primary ",2" marks row 2 through the posted key, while rows 1 and 3 are checked
        // by their flags.
        String page = page("/flexgrid/check.jsp?" + gridInfo("u.id", ",2", "u.id", "DESC"));
        // rows: 1 flag Y, 2 posted key, 3 flag true, 4 flag 0, 5 flag null
        for (int id = 1; id <= 3; id++) {
            String cell = "{\"checked\":\"checked\",\"value\":\"" + id + "\"}";
            // Each row has two cells, and both must carry the same checked state.
            assertTrue(page, page.contains("{\"cols\":[[" + cell + "," + cell + "]]}"));
        }
        for (int id = 4; id <= 5; id++) {
            String unchecked = "{\"checked\":\"\",\"value\":\"" + id + "\"}";
            assertTrue(page, page.contains("{\"cols\":[[" + unchecked + "," + unchecked + "]]}"));
        }
        // the posted state is written back
        assertTrue(page, page.contains("{\"name\":\"" + UTIL + "GRIDINFOSORTTYPE\",\"value\":\"DESC\"}"));
        assertTrue(page, page.contains("{\"name\":\"" + UTIL + "GRIDINFOPRIMARY\",\"value\":\",2\"}"));
    }

    @Test
    public void multiHeadSpansTheDynamicIndexColumns() throws Exception {
        String page = page("/flexgrid/multihead.jsp");
        // the Excel-only columns widen no header of the page
        assertTrue(page, page.contains("{\"cols\":[[{\"text\":\"\"},{\"colspan\":3,\"text\":\"Period\"}]]}"));
        // The three index-generated columns each show their own value for Ann.
        assertTrue(page, page.contains("{\"title\":\"Ann\",\"value\":\"Ann\"},{\"title\":\"1.50\",\"value\":\"1.50\"},"
                + "{\"title\":\"2.00\",\"value\":\"2.00\"},{\"title\":\"3.00\",\"value\":\"3.00\"}"));
        // each generated column gets its own sum
        assertTrue(page, page.contains("\"text\":\"3.50\"},{\"format\":\"2#,\",\"text\":\"6.00\"},{\"format\":\"2#,\",\"text\":\"9.00\"}"));
    }

    @Test
    public void sumRowTotalsAndFormatsTheColumn() throws Exception {
        String page = page("/flexgrid/export.jsp");
        // The sum row's first cell is blank, and the amount total 3.50 carries the column's format
        // string.
        assertTrue(page, page.contains("\"TabSum\":{\"rows\":[{\"cols\":[[{\"text\":\"\"},{\"format\":\"2#,\",\"text\":\"3.50\"}]]}]}"));
    }

    @Test
    public void treeGridNestsChildRowsAndAReusedGridIsNoTree() throws Exception {
        String page = page("/flexgrid/tree.jsp");
        // Child 0101 is nested in 01's branch, and leaf nodes get an empty branch array.
        assertTrue(page, page.contains("this.TreeInit('[{\"nodeId\":\"01\",\"branch\":[{\"nodeId\":\"0101\",\"branch\":[]}]},"
                + "{\"nodeId\":\"02\",\"branch\":[]}]');"));
        assertTrue(page, page.contains("\"openFlag\":\"/skins/default/images/open.gif\""));
        // the page's second grid (same attributes, so the same tag handler) has no tree column
        assertEquals(page, 1, page.split("TreeInit", -1).length - 1);
    }

    /**
     * The timeout makes a builder that never returns fail this test instead of stalling the run.
     */
    @Test(timeout = 10000)
    public void treeXmlPutsARowWithoutIdUnderTheRoot() {
        List rows = new ArrayList();
        for (String id : new String[] {"01", null}) {
            Map row = new HashMap();
            row.put("id", id);
            rows.add(row);
        }
        String xml = new SortCollectionTreeGridToXml().toXml("id", rows.iterator());
        // The null-id row becomes a bare TreeNode after 01, with no NodeId attribute.
        assertEquals("<TreeNode NodeId=\"01\"/><TreeNode/>", xml);
    }

    @Test
    public void exportLinkAnswersAWorkbookWithHeadRowsAndSum() throws Exception {
        String page = page("/flexgrid/export.jsp");
        // The first link in the page is the export link; &amp; is undone to get the URL to
        // request.
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, link.find());
        String href = link.group(1).replace("&amp;", "&");
        assertTrue(href, href.startsWith("/flexgrid/export.jsp?flexgrid.exportType=1&"));
        // Without current=1 the link ends with page index 1.
        assertTrue(href, href.endsWith(UTIL + "PAGEPOLITCURRENTPAGEINDEX=1"));
        assertTrue(page, page.contains("</a></span>after"));

        // The link is followed as a plain GET, with no content type and no body.
        Response export = request(href, null, null);
        assertEquals(200, export.status);
        assertEquals("application/vnd.ms-excel", export.contentType);
        assertEquals("attachment; filename=\"export.xls\"", export.disposition);
        HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(export.bytes)).getSheetAt(0);
        assertEquals("Name", sheet.getRow(0).getCell((short) 0).getRichStringCellValue().getString());
        assertEquals("Amount", sheet.getRow(0).getCell((short) 1).getRichStringCellValue().getString());
        assertEquals("Ann", sheet.getRow(1).getCell((short) 0).getRichStringCellValue().getString());
        assertEquals(1.5, sheet.getRow(1).getCell((short) 1).getNumericCellValue(), 0);
        assertEquals("Bob", sheet.getRow(2).getCell((short) 0).getRichStringCellValue().getString());
        // Row 3 is the sum row: 3.5 is Ann's 1.5 plus Bob's amount.
        assertEquals(3.5, sheet.getRow(3).getCell((short) 1).getNumericCellValue(), 0);

        // exportCurrentPage on one request leaves the next request's link exporting everything
        assertTrue(page("/flexgrid/export.jsp?current=1").contains(UTIL + "PAGEPOLITCURRENTPAGEINDEX=&amp;"));
        String again = page("/flexgrid/export.jsp");
        // The closing quote proves =1 is the last parameter of the plain render's link again.
        assertTrue(again, again.contains(UTIL + "PAGEPOLITCURRENTPAGEINDEX=1\""));

        // an integer column without a value for Bob: his cell stays blank
        export = request("/flexgrid/export.jsp?qty=1&flexgrid.exportType=1", null, null);
        assertEquals(200, export.status);
        sheet = new HSSFWorkbook(new ByteArrayInputStream(export.bytes)).getSheetAt(0);
        assertEquals(3, sheet.getRow(1).getCell((short) 2).getNumericCellValue(), 0);
        // Ann's qty 3 is numeric, while Bob, who has no value, gets a BLANK cell rather than a
        // zero.
        assertEquals(HSSFCell.CELL_TYPE_BLANK, sheet.getRow(2).getCell((short) 2).getCellType());

        // a link with text only or with an href only
        assertEquals("\n<a>Excel</a>", new Anchor("Excel").toString());
        // An Href with a null second argument leaves just the path in href.
        assertEquals("\n<a href=\"list.do\"></a>", new Anchor(new Href("list.do", null)).toString());
    }

    @Test
    public void pagePolitShowsThePagesOfTheProcessedPage() throws Exception {
        String page = page("/flexgrid/paging.jsp?page=1");
        // 25 records at 10 per page make 3 pages, and page 1 shows records 1 to 10.
        assertTrue(page, page.contains("Page 1 of 3&nbsp;25 records, 1 to 10"));
        // On page 1 Previous has no click handler, and Next turns by +1.
        assertTrue(page, page.contains("<input type=\"button\" value=\"&ccedil;\" title=\"Previous\" hidefocus=\"true\"></td>"));
        assertTrue(page, page.contains("title=\"Next\" hidefocus=\"true\" onclick=\"javascript:turnPage(1);\""));
        assertTrue(page, page.contains("document.forms[0].action='list.do';"));
        assertTrue(page, page.contains("<input type=\"hidden\" name=\"" + UTIL + "PAGEPOLITCURRENTPAGEINDEX\" value=\"1\">"));
        // the script finds the page size input by its id
        assertTrue(page, page.contains("name='" + UTIL + "PAGEPOLITPAGESIZE' id='" + UTIL + "PAGEPOLITPAGESIZE'"));

        String second = page("/flexgrid/paging.jsp?page=2");
        // From page 2, Previous turns by -1.
        assertTrue(second, second.contains("title=\"Previous\" hidefocus=\"true\" onclick=\"javascript:turnPage(-1);\""));

        // the previous-page flag without a page size: no page to go back in
        String back = page("/flexgrid/paging.jsp?back=1");
        // The output must begin with start=0, ahead of the hidden fields.
        assertTrue(back, back.startsWith("start=0<input type=\"hidden\""));

        String none = page("/flexgrid/paging.jsp").trim();
        // With no processed page only two hidden fields remain: index 1 and RESETPAGEINDEX false.
        assertEquals("<input type=\"hidden\" name=\"" + UTIL + "PAGEPOLITCURRENTPAGEINDEX\" value=\"1\">\n"
                + "<input type=\"hidden\" name=\"" + UTIL + "RESETPAGEINDEX\" value=\"false\">", none);
    }

    @Test
    public void searchWritesEveryFieldAndTheSearchColumns() throws Exception {
        String page = page("/flexgrid/search.jsp");
        assertTrue(page, page.contains("<input type=\"text\" name=\"qName\" value=\"Ann\" class=\"searchText\">"));
        assertTrue(page, page.contains("<input type=\"hidden\" name=\"qDept\" value=\"7\">"));
        assertTrue(page, page.contains("<select name=\"qSex\" class=\"searchSelect\"><option value=\"F\" selected=\"selected\">"));
        // the multi select's option data is written once
        assertEquals(page, 1, page.split("k@,@A@,@Admin", -1).length - 1);
        assertTrue(page, page.contains("<input type=\"checkbox\" name=\"qActive\" value=\"Y\" class=\"searchCheckbox\">"));
        assertTrue(page, page.contains("<input type=\"radio\" name=\"qKind\" value=\"B\" class=\"searchRadio\">"));
        assertTrue(page, page.contains("name=\"qBorn\""));
        assertTrue(page, page.contains("name=\"qMonth\" id=\"qMonth\""));
        // A join field's name is FLEXGRIDJOIN_ followed by both sides, and its value is d.id.
        assertTrue(page, page.contains("<input type=\"hidden\" name=\"FLEXGRIDJOIN_u.deptd.id\" value=\"d.id\">"));
        assertTrue(page, page.contains("this.form.action='list.do';") && page.contains("class=\"searchBtn\">Find</button>"));
        assertTrue(page, page.contains("<input name=\"find\" type=\"image\" src=\"/skins/default/images/search.gif\""));
        assertTrue(page, page.contains("<input name=\"findAll\" type=\"image\""));
        // Each entry reads name:property:Java type:operator:flag:isNull, followed by the value
        // when the field has one. Entries are joined by ';': qName carries Ann and qDept 7.
        assertTrue(page, page.contains("<input type=\"hidden\" name=\"" + UTIL + "SEARCHINFOCOLUMNS\" value=\""
                + "qName:u.name:java.lang.String:=:false:false:Ann;qDept:u.dept:java.lang.Integer:=:false:false:7;"));
        // qBorn has no value, so its entry stops after the flags, and >= is escaped as &gt;=
        // inside the attribute.
        assertTrue(page, page.contains(";qBorn:u.born:java.lang.String:&gt;=:false:false;"));
        // The join entry comes last, right before the form closes.
        assertTrue(page, page.endsWith("FLEXGRIDJOIN_u.deptd.id:u.dept:java.lang.String:=:false:false\">\n</form>\n"));
    }

    @Test
    public void queryToolBuildsSqlAndHqlWithParametersFromThePostedState() throws Exception {
        // qDept is posted empty and drops out. qMail's isNull true adds "u.mail is null" with no
        // parameter, the join field adds "u.dept = d.id", and qAge's Integer type makes 30 an
        // Integer in the values.
        String body = gridInfo("u.name;u.age", "", "u.name", "DESC") + "&" + UTIL + "SEARCHINFOCOLUMNS="
                + URLEncoder.encode("qName:u.name:java.lang.String:=:false:false;qAge:u.age:java.lang.Integer:>=:false:false;"
                        + "qDept:d.id:java.lang.String:=:false:false;qMail:u.mail:java.lang.String:=:false:true;"
                        + "FLEXGRIDJOIN_u.deptd.id:u.dept:java.lang.String:=:false:false", "UTF-8")
                + "&qName=Ann&qAge=30&qDept=&FLEXGRIDJOIN_u.deptd.id=d.id";
        String page = request("/flexgrid/sort.jsp", FORM, body).text();
        // The select list comes from GRIDINFOCOLUMNS and the from list from the u and d prefixes;
        // the posted DESC sort becomes "order by u.name desc".
        String statement = "select u.name, u.age from u, d where u.name = ? and u.age >= ? and u.mail is null"
                + " and u.dept = d.id order by u.name desc";
        assertTrue(page, page.contains("sql=" + statement + "\nsqlValues=[Ann, 30] Integer\n"));
        assertTrue(page, page.contains("hql=" + statement + "\nhqlValues=[Ann, 30]\n"));
        assertTrue(page, page.contains("records=10-20/10\n"));
        assertTrue(page, page.contains("null page: The page to process is null"));

        // two values for one search field: SQL refuses, HQL asks "in"
        body = gridInfo("u.name", "", "", "") + "&" + UTIL + "SEARCHINFOCOLUMNS=qName:u.name:java.lang.String:=:false:false"
                + "&qName=Ann&qName=Bob";
        page = request("/flexgrid/sort.jsp", FORM, body).text();
        assertTrue(page, page.contains("sql failed: FlexGrid search"));
        assertTrue(page, page.contains("hql=select u.name from u where u.name in (?, ?)\nhqlValues=[Ann, Bob]\n"));

        // an empty field keeps the later fields in place: isNull is empty, the value is Ann
        body = gridInfo("u.name", "", "", "") + "&" + UTIL + "SEARCHINFOCOLUMNS=qName:u.name:java.lang.String:=:false::Ann";
        page = request("/flexgrid/sort.jsp", FORM, body).text();
        assertTrue(page, page.contains("hql=select u.name from u where u.name = ?\nhqlValues=[Ann]\n"));
    }
}
