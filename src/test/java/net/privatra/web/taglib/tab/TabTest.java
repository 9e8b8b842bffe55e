/*
 * Renders a tab set and checks which card is marked current and which are hidden, the initTab
 * call, and a tab set nested inside a card.
 */
package net.privatra.web.taglib.tab;

import static org.junit.Assert.assertTrue;

import net.privatra.web.taglib.JspTestSupport;

import org.junit.Test;

public class TabTest extends JspTestSupport {

    @Test
    public void tabMarksTheSelectedCardAndHidesTheOthers() throws Exception {
        String page = get("/tab/tab.jsp");
        // Only the selected tab's cell gets the extra "current" class.
        assertTrue(page, page.contains("class=\"tabtd current\" onclick=\" \"><span style=\"background-image:url(/skins/default/images/tab_top_right.gif)\">A</span>"));
        assertTrue(page, page.contains("class=\"tabtd\" onclick=\" \"><span style=\"background-image:url(/skins/default/images/tab_top_right.gif)\">B</span>"));
        // selected="false" hides the card as well
        assertTrue(page, page.contains("<div class=\"body\" style=\"\">a</div><div class=\"body\" style=\"display:none\">b</div>"
                + "<div class=\"body\" style=\"display:none\">c</div></div>"));
        // The index passed to initTab is 0, which matches the first card being the one shown.
        assertTrue(page, page.contains("t.initTab(\"t\",0);"));
        // a tab set inside a card leaves the outer set to its later cards
        page = page.substring(page.indexOf("nested="));
        assertTrue(page, page.contains(">Z</span></TD></TR></TABLE>") && page.contains("o.initTab(\"o\",0);"));
    }
}
