/*
 * Renders two sorted lists on one page and checks where each places its move-up and move-down
 * buttons relative to the select, along with the SortedList script.
 */
package net.privatra.web.taglib.sortedlist;

import static org.junit.Assert.assertTrue;

import net.privatra.web.taglib.JspTestSupport;

import org.junit.Test;

public class SortedListTagTest extends JspTestSupport {

    @Test
    public void sortedListPutsTheButtonsBesideTheSelect() throws Exception {
        // The page marks the second list with a line starting "left=", so parts[0] is the default
        // layout and parts[1] the left-button one.
        String[] parts = get("/sortedlist/sortedList.jsp").split("\nleft=");
        String right = parts[0];
        String left = parts[1];
        assertTrue(right, right.contains("<table background=\"/skins/default/images/listbk.gif\" id=\"s1\"><tr><td>"
                + "<select name=\"order\" size=\"3\"><option value=\"a\">Alpha</option>"
                + "<option value=\"b\" selected=\"selected\">Beta</option></select></td>"));
        // By default the buttons come after the select.
        assertTrue(right, right.indexOf("</select>") < right.indexOf("<img src=\"/skins/default/images/moveup.gif\">"));
        assertTrue(right, right.contains("<img src=\"/skins/default/images/movedown.gif\">"));
        // The script builds a SortedList named by the table id and calls init.
        assertTrue(right, right.contains("</tr></table></span><script language=\"javascript\"> var s1=new SortedList(\"s1\"); s1.init(); </script>"));
        // buttonAt="left" puts the buttons first
        assertTrue(left, left.indexOf("moveup.gif") < left.indexOf("<select name=\"order2\">"));
    }
}
