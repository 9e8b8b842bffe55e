/*
 * Renders each widget page and checks its markup and scripts by substring and by position. It
 * covers combo boxes, the comb, the colour selector, the inching switch, nested panels and their
 * buttons, and the support container. For the support container it also checks the Excel export
 * response.
 */
package net.privatra.web.taglib.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.privatra.web.taglib.JspTestSupport;

import org.junit.Test;

public class WidgetsTest extends JspTestSupport {

    @Test
    public void comboBoxAddsCollectionAndBodyOptionsBeforeItsValue() throws Exception {
        String page = get("/widgets/comboBox.jsp");
        // an item without help text gets an empty one
        assertTrue(page, page.contains("var c= new ComboBox('c','c',false,'null');c.add(new ComboBoxItem('l','k','h'),new ComboBoxItem('Town','t',''));"));
        // Positions prove the order: the body option comes after the start, setValue after the
        // option, and the closing script comment after setValue.
        int option = page.indexOf("c.add(new ComboBoxItem('B','2','b'));");
        int value = page.indexOf("c.setValue('v');");
        assertTrue(page, option > 0 && value > option && page.indexOf("//--></SCRIPT>") > value);
    }

    @Test
    public void combWritesTheHiddenInputAndOneLinePerItem() throws Exception {
        String page = get("/widgets/comb.jsp");
        // The hidden input carries the current value '2', which is passed to combo again as its
        // last argument.
        assertTrue(page, page.contains("<div id='_c_' style=\"display:inline;width:120px\"><input type='hidden' name='c'  value='2' ></div>"));
        // Each item produces one addline call on its own CRLF line.
        assertTrue(page, page.contains("new combo('c',110,'',_c_,true,'2');\r\nc_.addline('A','1');\r\nc_.addline('B','2');"));
    }

    @Test
    public void colorSelectorOpensTheSkinsDialog() throws Exception {
        String page = get("/widgets/colorSelector.jsp");
        // The span's id, cs, also names the image map and the script object.
        assertTrue(page, page.contains("<span style=\"background:red;\" id=cs>"));
        assertTrue(page, page.contains("usemap=\"#cs_map\""));
        // The colour comes back from a modal dialog opened on the skin's page, with the current
        // colour passed in.
        assertTrue(page, page.contains("onmousedown=\"cs.setColor(window.showModalDialog('/skins/default/js/colorselector.html',cs.getColor(),"));
    }

    @Test
    public void inchingSwitchWritesTwoButtonsAndItsConf() throws Exception {
        String page = get("/widgets/inchingSwitch.jsp");
        assertTrue(page, page.contains("onclick=\"_uper(this);\""));
        assertTrue(page, page.contains("onclick=\"_downer(this);\""));
        // The conf attribute is written into the input exactly as the page gives it.
        assertTrue(page, page.contains("<input  name=\"n\" conf=\"1,0,10,i\" type=\"text\" value=\"5\""));
    }

    @Test
    public void bothPanelsServeTheirButtonsAlsoWhenNested() throws Exception {
        String page = get("/widgets/panels.jsp");
        // an empty divContainer writes no "null" into its work area
        assertFalse(page, page.contains("null<input"));
        // the divContainer shows its own button in its header
        assertTrue(page, page.contains("class=\"advbutton\">Open</button>&nbsp;\r\n      </TD>"));
        // the tagContainer's later button, after the nested panel, still reaches the outer panel
        assertTrue(page, page.contains("TagContainerButtonArea1.innerHTML='<button  accesskey=\"S\" onmouseover=\"this.className=\\'btnOver\\';\" onmouseout=\"this.className=\\'btn\\';\" class=\"advbutton\">Save(S)</button>&nbsp;';"));
        // A button outside any container must give the placement message.
        page = get("/widgets/buttonOutside.jsp");
        assertTrue(page, page.contains("A container button must be placed inside a tagContainer or divContainer"));
    }

    @Test
    public void supportContainerAnswersTheGridsExcelOnExport() throws Exception {
        String page = get("/widgets/supportContainer.jsp");
        assertTrue(page, page.startsWith("body text") && page.contains("new GRID()"));
        // The export parameter makes the same page answer with an Excel download instead of HTML.
        Response excel = request("/widgets/supportContainer.jsp?flexgrid.exportType=1", null, null);
        assertEquals(200, excel.status);
        assertEquals("application/vnd.ms-excel", excel.contentType);
        assertEquals("attachment; filename=\"export.xls\"", excel.disposition);
        // Java bytes are signed, so 0xD0 is read as -48 and masking with 0xFF restores 208; D0 CF
        // begins the compound-document signature that binary .xls files start with.
        assertEquals(0xD0, excel.bytes[0] & 0xFF);
        assertEquals(0xCF, excel.bytes[1] & 0xFF);
        // An empty container prints only "[]".
        assertEquals("[]", get("/widgets/emptySupportContainer.jsp"));
    }
}
