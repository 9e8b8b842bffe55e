/*
 * Renders three kinds of list pages through JspTestSupport.get and checks the markup by substring.
 * The horizontal chooser must put both selects and the move buttons in one table row and start the
 * LIST script. The vertical chooser stacks the lists in separate rows with the buttons in a
 * centred row between them. The error pages must show the type and placement messages.
 */
package net.privatra.web.taglib.list;

import static org.junit.Assert.assertTrue;

import net.privatra.web.taglib.JspTestSupport;

import org.junit.Test;

public class ListToListTest extends JspTestSupport {

    @Test
    public void horizontalChooserWritesOneRowAndTheListScript() throws Exception {
        String page = get("/list/horizontal.jsp");
        // Every image path comes from the default skin's image folder.
        String images = "/skins/default/images/";
        assertTrue(page, page.contains("<tr><td><select name=\"left\" multiple=\"multiple\"><option value=\"1\">One</option></select></td>"));
        assertTrue(page, page.contains("<img src=\"" + images + "moveright.gif\"><br><img src=\"" + images + "moverightall.gif\"><br><br>"));
        assertTrue(page, page.contains("<img src=\"" + images + "moveleft.gif\"><br><img src=\"" + images + "moveleftall.gif\">"));
        assertTrue(page, page.contains("<td><select name=\"right\" multiple=\"multiple\"><option value=\"2\">Two</option></select></td></tr>"));
        // The first and last "<tr>" are at the same index, so the horizontal layout writes exactly
        // one row; the first assertion already proves one exists.
        assertTrue(page, page.indexOf("<tr>") == page.lastIndexOf("<tr>"));
        // The script lines are joined by CRLF, and the second argument reaches initList as the
        // quoted string "false".
        assertTrue(page, page.contains("var l2l=new LIST(\"l2l\");\r\nl2l.initList(\"multiImg\",\"false\");"));
    }

    @Test
    public void verticalChooserPutsTheButtonsInARowBetweenTheLists() throws Exception {
        String page = get("/list/vertical.jsp");
        // Rows in the vertical layout are separated by CRLF, and the button row is centred.
        assertTrue(page, page.contains("<select name=\"top\"><option value=\"1\">One</option></select></td></tr>\r\n<tr><td align=\"center\">"));
        assertTrue(page, page.contains("/skins/default/images/movedown.gif"));
        assertTrue(page, page.contains("</td></tr>\r\n<tr><td><select name=\"bottom\"></select></td></tr>"));
        assertTrue(page, page.contains("v.initList(\"limitMoveDown\",\"false\");"));
    }

    @Test
    public void otherLayoutsTypeAndStrayListsGiveTheMessages() throws Exception {
        String page = get("/list/wrongType.jsp");
        // An unsupported layout type is echoed back in the message.
        assertTrue(page, page.contains("Unknown type limitMoveUp"));
        // leftList reports under listTag.listToList, rightList under listToList.listTag
        page = get("/list/leftOutside.jsp");
        assertTrue(page, page.contains("A list must be placed inside a listToList"));
        page = get("/list/rightOutside.jsp");
        assertTrue(page, page.contains("A list must be placed inside a listToList"));
    }
}
