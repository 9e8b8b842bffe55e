/*
 * Renders the old list page and checks the two selects it builds from their options.
 */
package net.privatra.web.taglib.old;

import static org.junit.Assert.assertTrue;

import net.privatra.web.taglib.JspTestSupport;

import org.junit.Test;

public class OldListTest extends JspTestSupport {

    @Test
    public void oldListBuildsTheSelectFromItsOptions() throws Exception {
        String page = get("/old/list.jsp");
        // With showKey on, each label is the key, a colon and the text; the blank head option has
        // an empty value, and the matching option is marked selected.
        assertTrue(page, page.contains("<select name=\"color\" ><option value=\"\" >-- Please select --</option>"
                + "<option value=\"01\">01:Red</option><option value=\"02\" selected>02:Blue</option></select>"));
        // a reused handler follows each list's own blankHead and showKey
        assertTrue(page, page.contains("<select name=\"noHead\" ><option value=\"01\" selected>Red</option><option value=\"02\">Blue</option></select>"));
    }
}
