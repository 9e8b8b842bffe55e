/*
 * Renders the date, old date, time, year-month and year test pages through JspTestSupport's get
 * and checks the HTML and calendar init scripts as substrings. Where a page holds several tags,
 * they are separated by <hr>. The tests split on it and index the part for one tag, so the part
 * numbers follow the order of tags in the page. One test changes a setting in Global's shared
 * properties and must restore it before it ends.
 */
package net.privatra.web.taglib.date;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import net.privatra.web.taglib.JspTestSupport;
import net.privatra.web.taglib.util.Global;

import org.junit.Test;

public class DateTagsTest extends JspTestSupport {

    @Test
    public void datePickerShowsTheBeanDateAndTheTimePanel() throws Exception {
        String page = get("/date/date.jsp");
        // parts[0] is the plain picker and parts[1] the one with hastime; reordering tags in
        // date.jsp shifts these indexes.
        String[] parts = page.split("<hr>");
        assertTrue(page, parts[0].contains("value=\"2021-03-05\""));
        assertTrue(page, parts[0].contains("name=\"birthday\">"));
        assertTrue(page, parts[0].contains("<option value=\"3\"selected>Mar</option>"));
        // The init call takes the id, then year, month, day, hour, minute and second as plain
        // numbers, then two patterns. Month 3 matches the selected Mar option, so months here
        // count from 1.
        assertTrue(page, parts[0].contains("cal1.init(\"cal1\",2021,3,5,0,0,0,\"yyyy-MM-dd\",\"yyyy-MM-dd\")"));
        // Without the time panel no hour-minute handler is written at all.
        assertFalse(page, parts[0].contains("changeHourAndMinute"));
        // hastime="true" adds the time panel
        assertTrue(page, parts[1].contains("cal2.changeHourAndMinute("));
        // With time, the bean's 10:20 becomes hour 10, minute 20, second 0, and the pattern gains
        // HH:mm.
        assertTrue(page, parts[1].contains("cal2.init(\"cal2\",2021,3,5,10,20,0,\"yyyy-MM-dd HH:mm\""));
        assertTrue(page, parts[1].contains("class=\"date_input\" value=\"2021-03-05 10:20\""));
    }

    // Flags from an expression are not interned strings.
    @Test
    public void dateFieldsTakeTheirFlagsFromAnExpression() throws Exception {
        // The query parameter reaches the third tag of date.jsp as a flag computed at run time.
        String date = get("/date/date.jsp?time=true").split("<hr>")[2];
        assertTrue(date, date.contains("cal3.changeHourAndMinute("));
        // time=true keeps HH:mm while sec=false drops the seconds handler, so the two flags must
        // be read independently.
        String old = get("/date/oldDate.jsp?time=true&sec=false").split("<hr>")[1];
        assertTrue(old, old.contains("c3.init(\"c3\",2021,3,5,10,20,0,\"yyyy-MM-dd HH:mm\""));
        assertFalse(old, old.contains("doSecondBlur"));
        String time = get("/date/time.jsp?sec=true").split("<hr>")[3];
        assertTrue(time, time.contains("id=\"t4_second\""));
    }

    @Test
    public void datePickerWithHiddenSettingSubmitsTheDigits() throws Exception {
        // PROPS is a private static Properties in Global. Setting a key on it changes what every
        // later render sees in this JVM.
        Field field = Global.class.getDeclaredField("PROPS");
        field.setAccessible(true);
        Properties settings = (Properties) field.get(null);
        settings.setProperty("web.taglib.date.hashidden", "true");
        try {
            String page = get("/date/date.jsp");
            // With hashidden, a hidden input named birthday follows the visible one and holds the
            // date as digits: 2021-03-05 becomes 20210305.
            assertTrue(page, page.contains("this.value='';\"><input name=\"birthday\" type=hidden value=\"20210305\">"));
        } finally {
            // Done in finally so a failed assertion still leaves later tests rendering without the
            // hidden input.
            settings.setProperty("web.taglib.date.hashidden", "false");
        }
    }

    @Test
    public void datePickerRejectsAValueNotInItsFormat() throws Exception {
        String page = get("/date/dateBad.jsp");
        // The tag's JspException ends up in the rendered response text, which is where the test
        // looks for it.
        assertTrue(page, page.contains("JspException: The date value does not match its format"));
    }

    @Test
    public void oldDatePicker() throws Exception {
        String page = get("/date/oldDate.jsp");
        assertTrue(page, page.contains("<div id=\"c1\""));
        assertTrue(page, page.contains("name=\"d\" value=\"2021-03-05\""));
        // The old picker uses the same init argument layout as the new one: id, date and time
        // numbers, then two patterns.
        assertTrue(page, page.contains("c1.init(\"c1\",2021,3,5,0,0,0,\"yyyy-MM-dd\",\"yyyy-MM-dd\")"));
    }

    @Test
    public void timeSplitsTheValueIntoTwoDigitBoxes() throws Exception {
        String[] parts = get("/date/time.jsp").split("<hr>");
        // For 0930 the hidden t1 keeps the whole value, while the hour box gets 09 and the minute
        // box 30.
        assertTrue(parts[0], parts[0].contains("name=\"t1\" id=\"t1\" value=\"0930\""));
        assertTrue(parts[0], parts[0].contains("conf=\"1,00,23,\" value=\"09\""));
        assertTrue(parts[0], parts[0].contains("maxlength=2  value=\"30\""));
        // No seconds box is written when the value has no seconds.
        assertFalse(parts[0], parts[0].contains("id=\"t1_second\""));
        // "090505" with seconds: leading zeros are kept, not doubled
        assertTrue(parts[1], parts[1].contains("id=\"t2_minute\" onchange=\"t2Obj.doMinuteBlurInHM(this);\" maxlength=2  value=\"05\""));
        assertTrue(parts[1], parts[1].contains("id=\"t2_second\" onchange=\"t2Obj.doSecondBlurInHM(this);\" maxlength=2  value=\"05\""));
        // without a value, each request shows its own time
        Thread.sleep(1100);
        assertFalse(parts[2], parts[2].equals(get("/date/time.jsp").split("<hr>")[2]));
    }

    @Test
    public void yearMonthSplitsTheValueAndFallsBackToThisMonth() throws Exception {
        String[] parts = get("/date/yearMonth.jsp").split("<hr>");
        // The value 200601 is split into year 2006 and month 01.
        assertTrue(parts[0], parts[0].contains("name=\"ym1\" id=\"ym1\" value=\"200601\""));
        assertTrue(parts[0], parts[0].contains("conf=\"1,1900,9999,\" value=\"2006\""));
        assertTrue(parts[0], parts[0].contains("maxlength=2  value=\"01\""));
        // The second tag has no value, so its expected text is built from the current date in the
        // same yyyyMM layout.
        String now = new SimpleDateFormat("yyyyMM").format(new Date());
        assertTrue(parts[1], parts[1].contains("name=\"ym2\" id=\"ym2\" value=\"" + now + "\""));
    }

    @Test
    public void yearShowsTheValueOrThisYearForAnEmptyProperty() throws Exception {
        String[] parts = get("/date/year.jsp").split("<hr>");
        assertTrue(parts[0], parts[0].contains("conf=\"1,1900,9999,\" value=\"2006\""));
        String now = new SimpleDateFormat("yyyy").format(new Date());
        assertTrue(parts[1], parts[1].contains("conf=\"1,1900,9999,\" value=\"" + now + "\""));
        // Part 2's value contains quotes and must appear escaped as &quot; inside the attribute.
        assertTrue(parts[2], parts[2].contains("conf=\"1,1900,9999,\" value=\"&quot;2006&quot;\" "));
    }
}
