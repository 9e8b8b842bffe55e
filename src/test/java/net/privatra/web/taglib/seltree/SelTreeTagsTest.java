/*
 * Renders the selection-tree pages and checks the GTree script and the XML tree it embeds for each
 * node type, the failures for unknown types, and the bare XML document written by selXmlNode. Rows
 * come from both arrays and beans.
 */
package net.privatra.web.taglib.seltree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.privatra.web.taglib.JspTestSupport;

import org.junit.Test;

public class SelTreeTagsTest extends JspTestSupport {

    @Test
    public void selTreeWritesEachTypeFromArrayAndBeanRows() throws Exception {
        String page = get("/seltree/selTree.jsp");
        assertTrue(page, page.contains("<DIV id=\"SrcDiv\""));
        // The check type puts the node id in CheckData; the generated root node has NodeId 0 and
        // an empty NodeXMLSrc.
        assertTrue(page, page.contains("new GTree(\"t1\",'<?xml version=\"1.0\" encoding=\"gb2312\"?><Root>"
                + "<TreeNode NodeXMLSrc=\"\" NodeId=\"0\" Title=\"Root\"><TreeNode Title=\"HQ\" CheckData=\"1\" NodeId=\"1\"></TreeNode>"
                + "<TreeNode Title=\"Sales\" CheckData=\"01\" NodeId=\"01\"></TreeNode>"));
        assertTrue(page, page.contains("document.all(\"SrcDiv\"),false,false,t1_TreeConfig);"));
        // The radio type carries the id in RadioData instead.
        assertTrue(page, page.contains("<TreeNode Title=\"Sales\" RadioData=\"01\" NodeId=\"01\"></TreeNode>"));
        // The link type writes Href and Target for each node instead of a data attribute.
        assertTrue(page, page.contains("<TreeNode Title=\"Sales\" Href=\"unit.do?id=01\" Target=\"Sales\" NodeId=\"01\"></TreeNode>"));
        // sorted nests by id length, keeps the title beside the tooltip and escapes its quote
        assertTrue(page, page.contains("<TreeNode NodeId=\"01\" Title=\"Sales\" ToolTip=\"Sales dept\">"
                + "<TreeNode NodeId=\"0101\" Title=\"Ann O&#39;Neil\" ToolTip=\"East office\"/></TreeNode>"
                + "<TreeNode NodeId=\"02\" Title=\"Stock\" ToolTip=\"Stock dept\"/></TreeNode></Root>'"));
    }

    @Test
    public void unknownTreeOrNodeTypeFails() throws Exception {
        // An unknown tree parameter gives an IllegalArgumentException with the page's own text,
        // while an unknown node parameter gives a JspException that names the bad value.
        assertTrue(get("/seltree/badType.jsp?tree=bogus").contains("IllegalArgumentException: 不支持的type属性值"));
        assertTrue(get("/seltree/badType.jsp?node=bogus").contains("JspException: Unknown tree type bogus"));
    }

    @Test
    public void selXmlNodeWritesTheRootDocument() throws Exception {
        // After trimming, the page is nothing but the XML document, with no script around it.
        assertEquals("<?xml version=\"1.0\" encoding=\"gb2312\"?><Root><TreeNode Title=\"HQ\" CheckData=\"1\" NodeId=\"1\">"
                + "</TreeNode></Root>", get("/seltree/selXmlNode.jsp").trim());
    }
}
