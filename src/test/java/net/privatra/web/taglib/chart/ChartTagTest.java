/*
 * Checks the chart tags through pages served by JspTestSupport. The tests cover the chart-type
 * select, the movie path under the default skin, the escaped XML written into a JavaScript string
 * with one row per series, the reuse of a handler across charts, and the rejection of an unknown
 * type. Parts of the page are cut out between text markers before counting or searching.
 */
package net.privatra.web.taglib.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.privatra.web.taglib.JspTestSupport;

import org.junit.Test;

public class ChartTagTest extends JspTestSupport {

    private static int count(String text, String part) {
        // Quote makes the text match literally, and limit -1 keeps trailing empty pieces, so a
        // match at the very end still counts. For example, "aXbX" split on X gives three pieces,
        // so the count is 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void chartWritesTheSelectTheMovieAndOneRowPerSeries() throws Exception {
        String page = get("/chart/chart.jsp");
        assertTrue(page, page.contains("<option value=\"pie\">Pie</option><option value=\"column3d\">3D column</option>"));
        assertTrue(page, page.contains("id=\"sales\""));
        assertTrue(page, page.contains("VALUE=\"/skins/default/images/chart.swf\""));
        // From the first xmlUrl assignment to the first "'; ", which is the data string of the
        // first chart on the page.
        String xml = page.substring(page.indexOf("var xmlUrl='"), page.indexOf("';"));
        assertEquals(xml, 2, count(xml, "\\u003cRow "));
        assertEquals(xml, 3, count(xml, "\\u003ccolumn "));
        // the series values are Integers
        assertTrue(xml, xml.contains("\\u003cRow title=\\\"2021\\\"") && xml.contains("\\u003cRow title=\\\"2022\\\""));
        // the select calls the function defined for this chart's id
        assertTrue(page, page.contains("function showChartsales(chtype){"));
        assertTrue(page, page.contains("showChartsales(document.all(\"objsel\").value)"));
    }

    @Test
    public void itemTextIsEscapedAndUnsetLineOrGroupIsLeftOut() throws Exception {
        String page = get("/chart/chart.jsp");
        // Cuts the data of the chart with id p out of its showChartp function.
        String xml = page.substring(page.indexOf("function showChartp("));
        xml = xml.substring(0, xml.indexOf("';"));
        assertTrue(xml, xml.contains("\\u003ccolumn title=\\\"Tom &amp; Jerry\\\""));
        // Any null here would mean an unset line or group was printed instead of being left out.
        assertFalse(xml, xml.contains("null"));
    }

    @Test
    public void reusedChartTagKeepsNoRadarFlagOfTheChartBefore() throws Exception {
        // the three charts share one attribute set, so the container reuses the handler
        String page = get("/chart/chart.jsp");
        // The part from the third chart's id onward must still carry the movie path after the
        // handler was reused.
        String pie = page.substring(page.indexOf("id=\"p\""));
        assertTrue(pie, pie.contains("VALUE=\"/skins/default/images/chart.swf\""));
    }

    @Test
    public void unknownChartTypeIsRejected() throws Exception {
        String page = get("/chart/chartBadType.jsp");
        // The container's error page shows the exception text, so the page body can be checked.
        assertTrue(page, page.contains("JspException: Invalid chart type:Unknown chart type, check the type attribute"));
    }
}
