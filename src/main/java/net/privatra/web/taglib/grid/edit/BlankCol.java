/*
 * Renders a blank column of an edit grid: every cell is a table cell holding a non-breaking space,
 * with the column width when one is set, whatever the value. The string methods start a new
 * inherited HTML buffer before appending, while the JspWriter variant prints straight to the page
 * and turns a write failure into a localized JspException. toJSONObject describes the column for
 * client script and ignores any cell value.
 */
package net.privatra.web.taglib.grid.edit;

import java.io.IOException;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: 空白列</p>
 *
 */
public class BlankCol extends Col {

  private  static Log log = LogFactory.getLog(DeleteCol.class);

  /**
   * The <code>MessageResources</code> to use for localizing our error messages.
   */
  private static MessageResources messages =
      MessageResources.getMessageResources(
          "net.privatra.web.taglib.util.LocalStrings");

  public BlankCol() {
  }

  public String outerHideCellHTML() {
    // A new buffer is set first, so markup from an earlier cell is not returned again with this
    // one.
    setHtmlScript(new StringBufferTool(new StringBuffer()));
    getHtmlScript().append("<td style=\"display:blank\"");

    // width
    if (getWidth() != null) {
      getHtmlScript().append(" width=\"" + getWidth() + "\"");
    }

    getHtmlScript().append(">");
    getHtmlScript().append("&nbsp;");
    getHtmlScript().append("</td>");
    return getHtmlScript().toString();
  }

  /**
   * The value is not used; the markup is the same as outerHideCellHTML, so every row of this
   * column looks alike.
   */
  public String outerValueHTML(String value) {
    setHtmlScript(new StringBufferTool(new StringBuffer()));
    getHtmlScript().append("<td style=\"display:blank\"");

    // width
    if (getWidth() != null) {
      getHtmlScript().append(" width=\"" + getWidth() + "\"");
    }

    getHtmlScript().append(">");
    getHtmlScript().append("&nbsp;");
    getHtmlScript().append("</td>");
    return getHtmlScript().toString();
  }

  /**
   * Prints the same markup as outerValueHTML(String) directly to the page writer instead of
   * returning it.
   */
  public void outerValueHTML(String value, JspWriter out) throws JspException {
    setHtmlScript(new StringBufferTool(new StringBuffer()));
    try {
      out.print("<td style=\"display:blank\"");
      // width
      if (getWidth() != null) {
        out.print(" width=\"" + getWidth() + "\"");
      }

      out.print(">");
      out.print("&nbsp;");
      out.print("</td>");
    }
    catch (final IOException e) {
      // The IOException text is passed into the localized "write.io" message, looked up for the
      // current locale.
      throw new JspException(messages.getMessage(LocaleUtils.getCurrentLocale(),
          "write.io", e.toString()));
    }
  }

  public JSONObject toJSONObject(String value) {
    // A blank column has no per-cell data, so the value is dropped and the column description is
    // returned instead.
    return toJSONObject();
  }

  /**
   * 将列对象转为json对象
   * @return
   */
  public JSONObject toJSONObject() {
    JSONObject result = new JSONObject();
    try {
      result.put("coltype", "blank");
      result.put("index", getIndex());
      result.put("width", getWidth());
      result.put("name", getName());
      result.put("style", getStyle());

      //events
      Iterator keys = getEventJSONObject().keys();
      // Copies each event entry of the column into the result; an event key equal to one of the
      // fixed keys above replaces that entry.
      while (keys.hasNext()) {
        String key = (String)keys.next();
        result.put(key, getEventJSONObject().getString(key));
      }
    }
    catch (final JSONException ex) {
      // A JSON failure is only printed, and the object filled so far is still returned.
      ex.printStackTrace();
    }
    return result;
  }
}
