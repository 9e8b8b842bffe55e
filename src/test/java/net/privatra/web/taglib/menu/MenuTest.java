/*
 * Builds a small menu tree and checks both output forms. The root holds File, with a url and four
 * colours, then a separator, then Edit, then a menu whose display flag is off. toXML must give the
 * same text whether it returns a string or writes to a PrintWriter. toJSon must give a literal
 * that org.json can parse.
 */
package net.privatra.web.taglib.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;

import net.privatra.web.model.menu.Menu;
import net.privatra.web.model.menu.Separator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class MenuTest {

    private static Menu menu(String text) {
        Menu menu = new Menu();
        menu.setText(text);
        return menu;
    }

    /**
     * Each call builds a new tree, so the string and writer forms run on equal but separate
     * objects.
     */
    private static Menu tree() {
        Menu root = menu("Root");
        Menu file = menu("File");
        file.setUrl("/f");
        file.setBackgroundColor("#fff");
        file.setBorderColor("#000");
        file.setOverColor("over");
        file.setTextOverColor("textOver");
        root.addChildren(file);
        Separator separator = new Separator();
        separator.setId("s1");
        root.addChildren(separator);
        root.addChildren(menu("Edit"));
        Menu hidden = menu("Hidden");
        hidden.setDisplay(false);
        root.addChildren(hidden);
        return root;
    }

    @Test
    public void toXmlWritesTheVisibleTreeInBothForms() {
        String xml = tree().toXML();
        assertTrue(xml, xml.startsWith("<menu text='Root' selected='false' enabled='true' noBorderColor='false' >"
                + "<menu url='/f' text='File' background-color='#fff' over-color='over' text-overcolor='textOver' border-color='#000' "));
        // The tree ends with Edit and then the root's closing tag, so the hidden menu is left out.
        assertTrue(xml, xml.endsWith("</menu><separator id='s1'/><menu text='Edit' selected='false' enabled='true' noBorderColor='false' ></menu></menu>"));
        StringWriter out = new StringWriter();
        tree().toXML(new PrintWriter(out));
        // The writer form must match the returned string character for character.
        assertEquals(xml, out.toString());
    }

    @Test
    public void toJSonGivesALiteralThatParses() throws Exception {
        String json = tree().toJSon();
        // Keys are single-quoted; org.json's parser accepts single-quoted strings, which is why it
        // can read this literal.
        assertTrue(json, json.contains("'background-color':'#fff',"));
        JSONObject root = new JSONObject(json);
        JSONArray items = root.getJSONObject("menu").getJSONArray("items");
        // Only File and Edit become items; neither the separator nor the hidden menu is counted.
        assertEquals(2, items.length());
        JSONObject file = items.getJSONObject(0);
        assertEquals("/f", file.getString("url"));
        // The over colour is written under overCls, while the text-over and border colours keep
        // their hyphenated keys.
        assertEquals("over", file.getString("overCls"));
        assertEquals("textOver", file.getString("text-overcolor"));
        assertEquals("#000", file.getString("border-color"));
        assertEquals("Edit", items.getJSONObject(1).getString("text"));
    }
}
