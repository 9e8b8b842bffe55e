/*
 * Renders the menu page and checks that it loads the skin's menu.js and hands the whole menu XML
 * to XMLMenu.loadData as one JavaScript string, followed by a call to show.
 */
package net.privatra.web.taglib.menu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.privatra.web.taglib.JspTestSupport;

import org.junit.Test;

public class MenuTagTest extends JspTestSupport {

    @Test
    public void menuLoadsTheVisibleTreeAsXml() throws Exception {
        String page = get("/menu/menu.jsp");
        assertTrue(page, page.contains("<script language=\"JScript.Encode\" src=\"/skins/default/js/menu.js\"></script>"));
        assertTrue(page, page.contains("var m = new XMLMenu(\"m\");m.loadData(\"\\u003c?xml version=\\'1.0\\' encoding=\\'GB2312\\' ?\\u003e"
                + "\\u003cxmlmenu noBorderColor=\\'false\\' \\u003e"
                + "\\u003cmenu url=\\'/f\\' text=\\'File\\' targetframe=\\'main\\' "));
        assertTrue(page, page.contains("\\u003cseparator id=\\'s1\\'/\\u003e\\u003cmenu text=\\'Edit\\' "));
        assertTrue(page, page.contains("\\u003c/xmlmenu\\u003e\",\"1\");m.show();</script>"));
        // A menu whose display flag is off must not appear in the page at all.
        assertFalse(page, page.contains("Hidden"));
    }
}
