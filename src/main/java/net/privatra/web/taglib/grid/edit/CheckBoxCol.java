/*
 * Renders a checkbox column of an edit grid. A cell value of "1", or "Y" or "YES" in any case,
 * gives a checked box carrying that value; any other value, null included, falls back to the
 * unchecked box with value "0" built by outerHideCellHTML. Both paths add the shared td and input
 * attributes from outerFixTdHTML and outerFixComHTML, the onclick handler when set, and disabled
 * when the flag is on. toJSONObject describes the column for client script, and
 * toJSONObject(String) reports a cell's value and whether isChecked accepts it.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: 开关类型列的操作</p>
 *
 */
public class CheckBoxCol extends Col {

  /**
   * The <code>MessageResources</code> to use for localizing our error messages.
   */
  private static MessageResources messages =
      MessageResources.getMessageResources(
          "net.privatra.web.taglib.util.LocalStrings");

  /**
   * Script written into the checkbox markup on click; it is not part of the JSON, where events
   * come from the event JSON object instead.
   */
  private String onclick;

  /**
   * When true, every rendered box gets disabled='disabled', and toJSONObject reports the flag as
   * text under "disable".
   */
  private boolean disabled;

  public CheckBoxCol() {
    super();
  }

  public boolean isDisabled() {
    return disabled;
  }

  public void setDisabled(boolean disabled) {
    this.disabled = disabled;
  }

  public String outerHideCellHTML() {

    // A new buffer is set first, so outerValueHTML can return this markup for unchecked values
    // without earlier cell output.
    setHtmlScript(new StringBufferTool(new StringBuffer()));
    getHtmlScript().append("<td nowrap");
    getHtmlScript().append(outerFixTdHTML());
    getHtmlScript().append(">");
    // The hidden cell always carries value "0", the unchecked state.
    getHtmlScript().append("<input type=\"checkbox\" value=\"0\" onclick=");
    if (onclick != null) {
      getHtmlScript().append(" \"");
      getHtmlScript().append(onclick);
      getHtmlScript().append(" \"");
    }
    getHtmlScript().append(outerFixComHTML());

    // disabled
    if (isDisabled()) {
      getHtmlScript().append(" disabled='disabled'");
    }

    getHtmlScript().append(">");
    getHtmlScript().append("</td>");
    return getHtmlScript().toString();
  }

  /*
   * 选中状态的值渲染为已勾选的复选框，其余情况按未勾选处理
   **/
  public String outerValueHTML(String value) {

    // "1" is matched exactly, "Y" and "YES" in any case; unlike isChecked, "true" is not accepted
    // here, so "true" renders unchecked while its JSON says checked.
    if ( ("1").equals(value) || ("Y").equalsIgnoreCase(value) ||
        ("YES").equalsIgnoreCase(value)) {
      setHtmlScript(new StringBufferTool(new StringBuffer()));
      getHtmlScript().append("<td nowrap");
      getHtmlScript().append(outerFixTdHTML());

      getHtmlScript().append(">");
      getHtmlScript().append("<input type=\"checkbox\" ");

      getHtmlScript().append("value=\"");
      getHtmlScript().append(value);
      getHtmlScript().append("\" checked ");

      getHtmlScript().append("onclick=");
      if (onclick != null) {
        getHtmlScript().append(" \"");
        getHtmlScript().append(onclick);
        getHtmlScript().append(" \"");
      }
      getHtmlScript().append(outerFixComHTML());

      // disabled
      if (isDisabled()) {
        getHtmlScript().append(" disabled='disabled'");
      }

      getHtmlScript().append(">");
      getHtmlScript().append("</td>");
      return getHtmlScript().toString();
    }
    else {
      // Any other value, such as "0", "N" or null, gets the unchecked box and loses its own value.
      return outerHideCellHTML();
    }
  }

  public void outerValueHTML(String value, JspWriter out) throws JspException {
    try {
      // Same test as outerValueHTML(String), so both outputs agree for any value.
      if ( ("1").equals(value) || ("Y").equalsIgnoreCase(value) ||
          ("YES").equalsIgnoreCase(value)) {
        setHtmlScript(new StringBufferTool(new StringBuffer()));
        out.print("<td nowrap");
        out.print(outerFixTdHTML());
        out.print(">");
        out.print("<input type=\"checkbox\" ");
        out.print("value=\"");
        out.print(value);
        out.print("\" checked ");
        out.print("onclick=");
        if (onclick != null) {

          out.print(" \"");
          out.print(onclick);
          out.print(" \"");
        }
        out.print(outerFixComHTML());

        // disabled
        if (isDisabled()) {
          out.print(" disabled='disabled'");
        }

        out.print(">");
        out.print("</td>");
      }
      else {
        // The unchecked case is built in the buffer and then printed, rather than written piece by
        // piece.
        out.print(this.outerHideCellHTML());
      }
    }
    catch (final IOException e) {
      throw new JspException(messages.getMessage(LocaleUtils.getCurrentLocale(),
          "write.io", e.toString()));
    }
  }

  public JSONObject toJSONObject(String value) {
    JSONObject result = new JSONObject();
    try {
      result.put("value", value);
      // The flag is the string "checked" or "", not a boolean.
      result.put("checked", isChecked(value));

    }
    catch (final JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  public JSONObject toJSONObject() {
    JSONObject result = new JSONObject();
    try {
      result.put("coltype", "checkbox");
      result.put("index", getIndex());
      result.put("width", getWidth());
      result.put("name", getName());
      // The column template starts with an empty value; per-cell values come from
      // toJSONObject(String).
      result.put("value", "");
      result.put("style", getStyle());
      // Sent as the text "true" or "false".
      result.put("disable", Boolean.valueOf(isDisabled()).toString());

      //events
      Iterator keys = getEventJSONObject().keys();
      // Copies each event entry into the result, so a key equal to a fixed key above replaces it.
      while (keys.hasNext()) {
        String key = (String)keys.next();
        result.put(key, getEventJSONObject().getString(key));
      }
    }
    catch (final JSONException ex) {
      ex.printStackTrace();
    }
    return result;
  }

  /**
   * Returns "checked" for "1", "Y", "YES" or "true" in any case, otherwise an empty string, also
   * for a null value.
   */
  public String isChecked(String value) {
    String checked = "";
    // "1" compares the same with or without case, so the test accepts "1", "y", "Yes", "TRUE" and
    // so on.
    if ("1".equalsIgnoreCase(value) || "Y".equalsIgnoreCase(value) ||
        "YES".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value)) {
      checked = "checked";
    }

    return checked;
  }

  public String getOnclick() {
    return onclick;
  }

  public void setOnclick(String string) {
    onclick = string;
  }

}
