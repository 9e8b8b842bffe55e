/*
 * Sends XML bodies of param elements to the populate page, which fills a PopulateBean and prints
 * it. The tests check that prefixed, suffixed names fill the bean while bare names do not, that
 * the repeated grid-length parameter reaches the grid, that date and timestamp converters work,
 * and that bad input yields the two error messages.
 */
package net.privatra.web.taglib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.privatra.web.taglib.JspTestSupport;

import org.junit.Test;

/**
 * MappingXmlTool.populate and the converters it registers, called from a page as a controller does.
 */
public class MappingXmlToolTest extends JspTestSupport {

    /**
     * The grid-length name is sent twice in the query, with values 2 and 3.
     */
    private static final String GRID = "net.privatra.web.taglib.util.GRIDLENGTH";

    /**
     * Every post carries both grid values, wraps the params in a params element and trims the
     * printed result.
     */
    private static String post(String params) throws Exception {
        return request("/util/populate.jsp?" + GRID + "=2&" + GRID + "=3", "text/xml",
                "<params>" + params + "</params>").text().trim();
    }

    @Test
    public void populateTakesThePrefixedParamsAndTheGridLength() throws Exception {
        // Only the "dto." names ending in "_1" fill the bean; the bare accountNo of 999 must not
        // overwrite 111.
        String page = post("<param name=\"dto.accountNo_1\" value=\"111\"/>"
                + "<param name=\"dto.birthday_1\" value=\"2021-03-05 10:11\"/>"
                + "<param name=\"accountNo\" value=\"999\"/>");
        // A birthday given without seconds prints with ":00".
        assertTrue(page, page.contains("accountNo=111\nbirthday=2021-03-05 10:11:00\n"));
        assertTrue(page, page.contains("grid=[2, 3]"));
    }

    @Test
    public void bodyThatIsNotXmlGivesTheLoadDocumentMessage() throws Exception {
        // A form-style body that is not XML gives the load-document message.
        String page = request("/util/populate.jsp", "text/xml", "accountNo=111").text().trim();
        assertEquals("NullPointerException: The request body is not an XML document", page);
    }

    @Test
    public void convertersFillTimestampDayAndUploadFile() throws Exception {
        String page = post("<param name=\"dto.stamp_1\" value=\"2021-03-05 10:11:12.345\"/>"
                + "<param name=\"dto.birthday_1\" value=\"20210305\"/>");
        // An eight-digit day is read as that date at midnight, and the timestamp keeps its
        // milliseconds.
        assertTrue(page, page.contains("birthday=2021-03-05 00:00:00\nstamp=2021-03-05 10:11:12.345\n"));
        assertEquals("first=true", request("/util/upload.jsp", null, null).text().trim());
        // a blank timestamp is the current time
        page = post("<param name=\"dto.stamp_1\" value=\"\"/>");
        // (?s) lets .* run across newlines; only the shape is checked, since the current time
        // varies.
        assertTrue(page, page.matches("(?s).*\nstamp=\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d.*"));
    }

    @Test
    public void badDateGivesThePopulateMessage() throws Exception {
        // A date written in words matches no accepted form and fails the whole populate.
        String page = post("<param name=\"dto.birthday_1\" value=\"5 March 2021\"/>");
        assertEquals("Exception: Cannot fill the bean from the request", page);
    }
}
