/*
 * Renders edit grid pages, pulls each grid's JSON out of its script with a regex and checks column
 * names, template and data rows, the head and sum tables, and the this.init call. The private
 * helpers walk fixed paths: TabTi, TabHead and TabSum each hold rows whose cells sit in the first
 * array of cols. TabTi differs from the others because its row 0 is the template and the data rows
 * follow it. Pages that must fail are checked for the exception text in the response.
 */
package net.privatra.web.taglib.editgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.privatra.web.taglib.JspTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The edit grid in pages: each grid writes one script holding var NAME_jsonstr={...}.
 */
public class EditGridTest extends JspTestSupport {

    @Test
    public void inputGridSendsOneTemplateRowWithTheDefaults() throws Exception {
        // g1 has two columns and no beans, so TabTi holds only the template row.
        String page = get("/editgrid/input.jsp");
        JSONObject grid = grid(page, "g1");
        assertEquals("[\"name\",\"qty\"]", grid.getJSONArray("ColumnNames").toString());
        JSONArray rows = grid.getJSONObject("TabTi").getJSONArray("rows");
        assertEquals(1, rows.length());
        // Template cell 1, the qty column, carries its default 1.
        assertEquals("1", template(grid).getJSONObject(1).getString("value"));
        assertTrue(page, page.contains("this.init(\"g1\",\"-1\",\"0\",\"-1\");"));
    }

    @Test
    public void editGridAddsTheDeleteColumnToDataHeadAndSum() throws Exception {
        String page = get("/editgrid/edit.jsp");
        JSONObject grid = grid(page, "g2");
        // The edit grid appends isDelete after the bean columns. Each data row gets it with value
        // 0, and the head and sum rows get a cell for it, giving 3 cells each.
        assertEquals("[\"id\",\"name\",\"isDelete\"]", grid.getJSONArray("ColumnNames").toString());
        assertEquals("[{\"value\":\"7\"},{\"value\":\"apple\"},{\"value\":\"0\"}]", dataRow(grid, 0).toString());
        // The key column id comes first and isDelete third, matching the 1 and 3 in the init call.
        assertTrue(page, page.contains("this.init(\"g2\",\"-1\",\"1\",\"3\");"));
        assertEquals(3, headRow(grid, 0).length());
        assertEquals(3, cells(grid.getJSONObject("TabSum"), 0).length());
    }

    @Test
    public void editGridWithoutItsBeanFailsWithTheMessage() throws Exception {
        String page = get("/editgrid/nobean.jsp");
        // Without its bean the grid fails, and the message reaches the page text.
        assertTrue(page, page.contains("JspException: Cannot find the property collection"));
    }

    @Test
    public void everyColumnKindRendersItsRowData() throws Exception {
        String page = get("/editgrid/kinds.jsp");
        // g3 puts every column kind on one grid. Template and row cells are read by column
        // position, so moving a column in kinds.jsp shifts every index below.
        JSONObject grid = grid(page, "g3");
        JSONArray template = template(grid);
        // indexCol first, then primaryKeyCol: init(name, index 1, key 2, delete 11)
        assertTrue(page, page.contains("this.init(\"g3\",\"1\",\"2\",\"11\");"));
        // The column at index 2 is rendered hidden with width 0.
        assertEquals("hide", template.getJSONObject(2).getString("coltype"));
        assertEquals("0", template.getJSONObject(2).getString("width"));
        // checkBoxCol: Y, 1 and true are checked, 0 and a null flag are not
        String[] checked = {"checked", "checked", "checked", "", ""};
        // Data rows 0 to 4 hold the flags in the order listed above, and column 3 is the check
        // box.
        for (int i = 0; i < checked.length; i++) {
            assertEquals(checked[i], dataRow(grid, i).getJSONObject(3).getString("checked"));
        }
        assertEquals("g3.doclickingrid(this);", template.getJSONObject(3).getString("onclick"));
        // dateCol: the parts of its value, and the picker (with its OK button) after the script
        JSONObject date = template.getJSONObject(4);
        // The date parts come without zero padding, so March 5 gives month 3 and day 5.
        assertEquals("2024/3/5", date.getString("year") + "/" + date.getString("month") + "/" + date.getString("day"));
        assertTrue(page, page.indexOf("<div  class=\"date\"") > page.indexOf("</script>"));
        assertTrue(page, page.contains("g3.saveValue();\" >OK</button>"));
        // selectCol with a collection, then with parallel value and label iterators
        JSONArray row = dataRow(grid, 0);
        // The collection form and the parallel-iterator form of the select must yield the same
        // label and value pair.
        assertEquals("{\"text\":\"Beta\",\"value\":\"B\"}", row.getJSONObject(5).toString());
        assertEquals("{\"text\":\"Beta\",\"value\":\"B\"}", row.getJSONObject(6).toString());
        assertEquals("g3.doSelBlurInGrid(this);", template.getJSONObject(5).getString("onblur"));
        // labelCol, imageTextCol, fileCol with the row's primary key
        assertEquals("{\"label\":\"Beta\",\"value\":\"B\"}", row.getJSONObject(7).toString());
        assertEquals("img.gif", template.getJSONObject(8).getString("imageurl"));
        // A file column that is not an image gets a download link, and its primaryKey carries row
        // 0's key 7.
        assertTrue(row.getJSONObject(9).getString("fileSrc").startsWith("download?method=download"));
        assertEquals("7", row.getJSONObject(9).getString("primaryKey"));
    }

    @Test
    public void runtimeTimeFlagAndLowerCaseImageTypeAreHonoured() throws Exception {
        // g8 is a second grid on the same kinds.jsp page, with its flags given at run time.
        JSONObject grid = grid(get("/editgrid/kinds.jsp"), "g8");
        // hastime "false" given at run time: the bare date still parses
        assertEquals("2024", template(grid).getJSONObject(1).getString("year"));
        // fileType "image" in lower case gets the image source, not the download link
        assertTrue(dataRow(grid, 0).getJSONObject(2).getString("fileSrc").startsWith("/skins/"));
    }

    @Test
    public void fileColumnWithoutPrimaryKeyColumnFails() throws Exception {
        String page = get("/editgrid/filenokey.jsp");
        // The page must fail when a file column is declared without a key column, and the message
        // is matched exactly as the tag writes it.
        assertTrue(page, page.contains("RuntimeException: 没有定义主键列。"));
    }

    @Test
    public void groupedHeadersSpanTheirColumns() throws Exception {
        String page = get("/editgrid/multihead.jsp");
        JSONObject g4 = grid(page, "g4");
        // g4: a group over two columns gives one colspan 2 cell in head row 0. Its three leaf
        // headers go in row 1, and ColumnNames lists only the leaves.
        assertEquals("{\"colspan\":2,\"text\":\"Grp\"}", headRow(g4, 0).getJSONObject(0).toString());
        assertEquals(3, headRow(g4, 1).length());
        assertEquals("[\"a\",\"b\",\"c\"]", g4.getJSONArray("ColumnNames").toString());
        // nested: the outer group spans its own column and the inner group's two
        JSONObject g5 = grid(page, "g5");
        // Outer spans its own column plus Inner's two, 1 + 2 = 3, and the head grows to three
        // rows.
        assertEquals("{\"colspan\":3,\"text\":\"Outer\"}", headRow(g5, 0).getJSONObject(0).toString());
        assertEquals("{\"colspan\":2,\"text\":\"Inner\"}", headRow(g5, 1).getJSONObject(1).toString());
        assertEquals(4, headRow(g5, 2).length());
        // complexHead leaves the head to the page
        assertEquals(0, grid(page, "g6").getJSONObject("TabHead").getJSONArray("rows").length());
    }

    @Test
    public void sumRowOffStillSendsOneSumCellPerColumn() throws Exception {
        JSONObject grid = grid(get("/editgrid/sum.jsp"), "g7");
        // hasSum arrives as the string false rather than a boolean.
        assertEquals("false", grid.getJSONObject("GRIDINFO").getString("hasSum"));
        // g7's ColumnNames includes isDelete, so the sum row has four cells even with the sum
        // switched off.
        assertEquals(grid.getJSONArray("ColumnNames").length(), cells(grid.getJSONObject("TabSum"), 0).length());
    }

    @Test
    public void reusedColumnTagsKeepNoNameOrHandlerOfTheColumnBefore() throws Exception {
        // both checkBoxCol tags share one attribute set, so the container reuses the handler
        JSONObject grid = grid(get("/editgrid/sum.jsp"), "g7");
        // Each name appears once and the onclick names g7, so the reused handler carried nothing
        // over from the previous column.
        assertEquals("[\"a\",\"b\",\"c\",\"isDelete\"]", grid.getJSONArray("ColumnNames").toString());
        assertEquals("g7.doclickingrid(this);", template(grid).getJSONObject(2).getString("onclick"));
    }

    private static JSONObject grid(String page, String name) throws Exception {
        // The lazy group stops at the first ';' followed by NAME.outHtml, which ends the JSON
        // literal. When nothing matches, the assertion fails and shows the whole page.
        Matcher m = Pattern.compile("var " + name + "_jsonstr=(.*?);" + name + "\\.outHtml").matcher(page);
        assertTrue(page, m.find());
        return new JSONObject(m.group(1));
    }

    private static JSONArray cells(JSONObject table, int row) throws Exception {
        // Takes row `row` of the table and returns the cell array stored as cols[0].
        return table.getJSONArray("rows").getJSONObject(row).getJSONArray("cols").getJSONArray(0);
    }

    private static JSONArray headRow(JSONObject grid, int row) throws Exception {
        return cells(grid.getJSONObject("TabHead"), row);
    }

    /** TabTi rows: [0] holds the template row, data rows follow. */
    private static JSONArray template(JSONObject grid) throws Exception {
        JSONArray rows = grid.getJSONObject("TabTi").getJSONArray("rows");
        // Here rows[0] is itself an array whose first object holds the template's cols, unlike the
        // data rows that follow.
        return rows.getJSONArray(0).getJSONObject(0).getJSONArray("cols").getJSONArray(0);
    }

    private static JSONArray dataRow(JSONObject grid, int i) throws Exception {
        // The + 1 skips the template row, so dataRow(grid, 0) is the first bean.
        return cells(grid.getJSONObject("TabTi"), i + 1);
    }
}
