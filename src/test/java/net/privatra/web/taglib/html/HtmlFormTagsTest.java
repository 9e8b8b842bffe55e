/*
 * Renders the html tag pages and compares what each tag wrote: text, password, hidden and textarea
 * fields; checkbox, radio and multi-select groups; hidden collections; error, message and
 * exception reports; and the loading overlay. The pages print each tag's output after a key and
 * '=' on a line of its own. The line helper cuts that text out, so most checks are exact string
 * equality rather than substring searches.
 */
package net.privatra.web.taglib.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.privatra.web.taglib.JspTestSupport;

import org.junit.Test;

public class HtmlFormTagsTest extends JspTestSupport {

    private static String line(String page, String name) {
        // Searches for "\n" + name + "=" and skips those characters: for pwd0 that is 1 + 4 + 1 =
        // 6. The leading newline keeps one key from matching inside another. If the key is
        // missing, indexOf gives -1 and the cut starts near the page's beginning.
        int start = page.indexOf("\n" + name + "=") + name.length() + 2;
        int end = page.indexOf("\n", start);
        // The last key may end without a newline, so the end falls back to the page length.
        return page.substring(start, end < 0 ? page.length() : end);
    }

    @Test
    public void textWritesTheBeanPropertyAndFailsWithoutTheBean() throws Exception {
        String page = get("/html/fields.jsp");
        assertTrue(page, page.contains("text=<input type=\"text\" name=\"userName\" value=\"Tom\">\n"));
        // nobean=1 makes the page render the tag without its bean in scope.
        String failed = get("/html/fields.jsp?nobean=1");
        assertTrue(failed, failed.contains("Cannot find the bean net.privatra.web.taglib.BEAN in any scope"));
    }

    @Test
    public void passwordIsAPasswordOnEveryUse() throws Exception {
        // The prefixed newline lets line() find a key on the page's very first line.
        String page = "\n" + get("/html/fields.jsp");
        assertEquals("<input type=\"password\" name=\"p\" value=\"s3\">", line(page, "pwd0"));
        // A second use of the same tag must render exactly like the first.
        assertEquals(line(page, "pwd0"), line(page, "pwd1"));
    }

    @Test
    public void hiddenReformatsTheDateAndJoinsArrays() throws Exception {
        String page = get("/html/fields.jsp");
        // The value is written as yyyy-MM-dd and the text after it as yyyy/MM/dd, so 2020-01-31 is
        // shown as 2020/01/31.
        assertEquals("<input type=\"hidden\" name=\"b\" value=\"2020-01-31\">2020/01/31", line(page, "hidden"));
        // The array is joined with commas into one value.
        assertEquals("<input type=\"hidden\" name=\"r\" value=\"a,b\">", line(page, "roles"));
    }

    @Test
    public void textareaChecksTheMaxLengthWithOneScriptPerPage() throws Exception {
        String page = get("/html/fields.jsp");
        // The tag's check call comes before the page's own onkeyup code f().
        assertTrue(page, line(page, "area1").startsWith("<textarea name=\"m1\" onkeyup=\"checkMaxLenUp(this,10);f()\""));
        // The body text is escaped, so < becomes &lt;.
        assertTrue(page, line(page, "area1").contains(">a&lt;b</textarea><script"));
        assertTrue(page, line(page, "area2").contains("onkeyup=\"checkMaxLenUp(this,5);\""));
        // Both textareas share a single checkMaxLenUp definition in the page.
        assertEquals(1, page.split("function checkMaxLenUp").length - 1);
    }

    // The codes in the collection are Integers, the bean's values Strings.
    @Test
    public void checkBoxGroupChecksTheBeansCodes() throws Exception {
        assertEquals("<span><input type=\"checkbox\" name=\"c\" value=\"1\" checked=\"checked\">Open</span>"
                + "<span><input type=\"checkbox\" name=\"c\" value=\"2\" checked=\"checked\">Closed</span>"
                + "<span><input type=\"checkbox\" name=\"c\" value=\"3\">Void</span>",
                line(get("/html/groups.jsp"), "boxes"));
        // An & in value and label is written as &amp;.
        assertEquals("<span><input type=\"checkbox\" name=\"c2\" value=\"Tom &amp; Jerry\">Tom &amp; Jerry</span>",
                line(get("/html/groups.jsp"), "pair"));
    }

    @Test
    public void radioGroupChecksTheCurrentCode() throws Exception {
        String radios = line(get("/html/groups.jsp"), "radios");
        assertTrue(radios, radios.startsWith("<span><input type=\"radio\" name=\"r\" value=\"1\" checked=\"checked\">Open</span>"));
        // Only the current code is checked, so checked= occurs once in the group.
        assertEquals(radios, 1, radios.split("checked=").length - 1);
    }

    @Test
    public void multiSelectMarksItsOptionsAndListsThemInTheHiddenField() throws Exception {
        String page = get("/html/groups.jsp");
        String select = page.substring(page.indexOf("select="));
        assertTrue(select, select.contains("<option value=\"0\" key=\"g0\">None</option>"));
        // Option 1 appears twice in the collection, and both copies are marked selected.
        assertEquals(select, 2, select.split("<option value=\"1\" key=\"g1\" selected=\"selected\">Open</option>").length - 1);
        assertTrue(select, select.contains("<option value=\"2\" key=\"g2\">Closed</option>"));
        String list = "g1@,@1@,@Open@|@g2@,@2@,@Closed@|@g3@,@3@,@Void";
        // The hidden value lists every option in order as key@,@value@,@label, options joined by
        // @|@, including the repeated entries.
        assertTrue(select, select.contains("</select><input type=\"hidden\" value=\"g0@,@0@,@None@|@" + list + "@|@" + list + "\">"));
    }

    @Test
    public void hiddenCollectionShowsTheCodesLabel() throws Exception {
        assertEquals("<span><input type=\"hidden\" name=\"h\" value=\"1\">Open</span>", line(get("/html/groups.jsp"), "hc"));
    }

    @Test
    public void hiddenMultiCollectionWritesAnInputPerCodeAndTheLabels() throws Exception {
        // One hidden input per code, then the labels joined by commas.
        assertEquals("<input type=\"hidden\" name=\"hm\" value=\"1\"><input type=\"hidden\" name=\"hm\" value=\"2\">Open,Closed",
                line(get("/html/groups.jsp"), "hmc"));
    }

    @Test
    public void errorsMessagesAndExceptionsShowTheHandlersReports() throws Exception {
        String page = get("/html/reports.jsp");
        // errors and messages list the same reports under different CSS classes.
        assertEquals("<span class=\"errMsgCss\">Cannot find the bean x</span><br><span class=\"errMsgCss\">Too old</span><br>",
                line(page, "errors"));
        // errorAge keeps only the age report, with its own class.
        assertEquals("<span class=\"warn\">Too old</span><br>", line(page, "errorAge"));
        assertEquals("<span class=\"msgCss\">Cannot find the bean x</span><br><span class=\"msgCss\">Too old</span><br>",
                line(page, "messages"));
        // Exceptions print bare text with <br>, and a key with no report prints nothing.
        assertEquals("Bad name<br>Bad age<br>", line(page, "exceptions"));
        assertEquals("Bad age<br>", line(page, "exceptionAge"));
        assertEquals("", line(page, "exceptionZip"));
        // none=1 leaves every report key empty, and the page still reaches end.
        assertTrue(page, get("/html/reports.jsp?none=1").contains(
                "errors=\nerrorAge=\nmessages=\nexceptions=\nexceptionAge=\nexceptionZip=\nend"));
    }

    @Test
    public void loadingWritesTheHiddenOverlayAndItsScript() throws Exception {
        String page = get("/html/loading.jsp");
        // The overlay covers the whole window and starts hidden.
        assertTrue(page, page.contains("<div id=\"ld\" style=\"position:absolute;top:0;left:0;width:100%;height:100%;display:none;\""));
        assertTrue(page, page.contains("<img src=\"/skins/default/images/logo.gif\""));
        assertTrue(page, page.contains("<img src=\"/skins/default/images/loading.gif\""));
        // The script creates a Loading object bound to the overlay's id.
        assertTrue(page, page.contains("<script language=javascript>var ld=new Loading(\"ld\");</script>"));
    }
}
