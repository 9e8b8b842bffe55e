/*
 * Renders the tree pages and checks the XML each hands to XMLTree.loadData. It covers flat,
 * sorted, empty and checkbox trees and text built from several names. It also checks the plain
 * document written by xmlNode, and that model trees nest correctly both with and without a root.
 */
package net.privatra.web.taglib.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.privatra.web.taglib.JspTestSupport;

import org.junit.Test;

public class TreeTagsTest extends JspTestSupport {

    /**
     * Counts literal occurrences: Pattern.quote treats the backslash in the part as text, and
     * limit -1 keeps trailing empties. For example, "a\x3Cmenu b\x3Cmenu " splits into "a", "b"
     * and "", which gives 2.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void baseTreeWritesFlatSortedAndEmptyTrees() throws Exception {
        String page = get("/tree/baseTree.jsp");
        // The page prints five trees in the fixed order flat, sorted, empty, boxed and text, so
        // the parts array follows that order.
        String[] parts = page.split("\nsorted=|\nempty=|\nboxed=|\ntext=");
        assertTrue(page, parts[0].contains("new XMLTree(\"xmlTree\");"));
        // Inside the script string, < and > are written as \x3C and \x3E and quotes as \", with
        // the backslashes doubled in Java.
        assertTrue(page, parts[0].contains("xmlTree.loadData('") && parts[0].contains("openAction=\\\"false\\\"\\x3E"
                + "\\x3Cmenu nodeType=\\\"ref\\\" id=\\\"01\\\" text=\\\"Sales\\\"\\x3E\\x3C/menu\\x3E"
                + "\\x3Cmenu nodeType=\\\"leaf\\\" id=\\\"0101\\\" text=\\\"East\\\"\\x3E\\x3C/menu\\x3E\\x3C/tree\\x3E');"));
        // Data must be loaded before show is called.
        assertTrue(page, parts[0].indexOf("loadData") < parts[0].indexOf("xmlTree.show(\"menuC1\");"));
        // type="sorted" nests 0101 inside 01
        assertTrue(page, parts[1].contains("\\x3Cmenu id=\\\"01\\\" nodeType=\\\"node\\\" text=\\\"Sales\\\"\\x3E"
                + "\\x3Cmenu id=\\\"0101\\\" nodeType=\\\"leaf\\\" text=\\\"East\\\"/\\x3E\\x3C/menu\\x3E\\x3C/tree\\x3E"));
        // an empty sorted collection gives an empty tree
        assertTrue(page, parts[2].contains("openAction=\\\"false\\\"\\x3E\\x3C/tree\\x3E');"));
        // the tree's checkbox type is each node's box
        assertTrue(page, parts[3].contains("\\x3Cmenu box=\\\"checkbox\\\" id=\\\"01\\\""));
        // a text with fewer pieces than names, and a primitive array value
        assertTrue(page, parts[4].contains("text=\\\"No. 01Sales\\\" value1=\\\"1,2\\\"\\x3E"));
    }

    @Test
    public void xmlNodeWritesTheDocumentWithParentLinks() throws Exception {
        String page = get("/tree/xmlNode.jsp");
        // The xmlNode output is plain XML, and each ref node links to tree.do with its own id as
        // PARANTID.
        assertEquals("<?xml version=\"1.0\" encoding=\"GB2312\"?><tree text=\"root\" nodeType=\"node\" id=\"lib\">"
                + "<menu nodeType=\"ref\" id=\"0101\" ref=\"tree.do?PARANTID=0101\" text=\"East\"></menu></tree>", page.trim());
    }

    @Test
    public void modelTreeIsBalancedWithAndWithoutRoot() throws Exception {
        String page = get("/tree/modelTree.jsp");
        String[] parts = page.split("\nrooted=");
        // An ampersand in the text is escaped as &amp;.
        assertTrue(page, parts[0].contains("\\x3Cmenu nodeType=\\\"node\\\" id=\\\"01\\\" text=\\\"Sales &amp; Co\\\"\\x3E"
                + "\\x3Cmenu nodeType=\\\"leaf\\\" id=\\\"0101\\\" text=\\\"East\\\"\\x3E\\x3C/menu\\x3E\\x3C/menu\\x3E\\x3C/tree\\x3E"));
        assertTrue(page, parts[1].contains("\\x3Cmenu nodeType=\\\"node\\\" id=\\\"top\\\" text=\\\"All\\\"\\x3E"));
        for (String part : parts) {
            // Each part holds two menus, and the rooted part one more for its top node; comparing
            // with == works because part is the same array element.
            assertEquals(part, 2 + (part == parts[1] ? 1 : 0), count(part, "\\x3Cmenu "));
            // The closing tags must equal the opening tags in number.
            assertEquals(part, count(part, "\\x3Cmenu "), count(part, "\\x3C/menu\\x3E"));
        }
    }
}
