/*
 * Renders a date column of an edit grid as a text input of at most 16 characters plus a button
 * that calls showDate on the script object named by eventClass and shows the image at path. The
 * input carries sourceFormat and targetFormat as attributes, both "yyyy-MM-dd HH:mm" unless set.
 * The cell without data takes its value from defaultValue, while value cells show the cell value
 * only when a property is set, escaped through encodeAttribute. toJSONObject describes the column
 * for client script, with the configured date parts and the current server time split into fields.
 */
package net.privatra.web.taglib.grid.edit;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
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
 * <p>Title: 日期列</p>
 *
 */
public class DateCol
    extends Col {

  private static MessageResources messages =
      MessageResources.getMessageResources(
          "net.privatra.web.taglib.util.LocalStrings");

  /**
   * Initial text of the input in the cell without data; getDefaultValue turns null into "" and
   * stores it.
   */
  private String defaultValue;

  private String path;

  /**
   * Name of the script object whose showDate method the button calls; it is put into the onclick
   * text as given.
   */
  private String eventClass;

  /**
   * 原有格式
   */
  private String sourceFormat = "yyyy-MM-dd HH:mm";

  /**
   * 对应格式
   */
  private String targetFormat = "yyyy-MM-dd HH:mm";

  /**
   * Sent to the JSON as text only; rendering never reads it or hasecond.
   */
  private String hastime = "false";

  /**
   * 是否具备秒
   */
  private String hasecond = "false";

  /**
   * 列的年、月、日、小时、分钟、秒传给JSONObject时用
   */
  private String year;
  /**
   * Like year, these date parts are only copied into the JSON and never parsed or checked here.
   */
  private String month;
  private String day;
  private String hour;
  private String minute;
  private String second;

  /**
   * The logger is static, so setLog replaces it for every DateCol.
   */
  public static Log getLog() {
    return log;
  }

  public static void setLog(Log log) {
    DateCol.log = log;
  }

  public String getSourceFormat() {
    return sourceFormat;
  }

  public void setSourceFormat(String sourceFormat) {
    this.sourceFormat = sourceFormat;
  }

  public String getTargetFormat() {
    return targetFormat;
  }

  public void setTargetFormat(String targetFormat) {
    this.targetFormat = targetFormat;
  }

  private static Log log = LogFactory.getLog(TextCol.class);

  public DateCol() {
  }

  /**
   * The cell without data has no name or id, and its input shows the default value instead of a
   * cell value.
   */
  public String outerHideCellHTML() {

    setHtmlScript(new StringBufferTool(new StringBuffer()));
    getHtmlScript().append("<td nowrap ");
    getHtmlScript().append(outerFixTdHTML());
    getHtmlScript().append(">");

    // 日期的输入控件
    getHtmlScript().append(
        "<input type=\"text\" maxlength=\"" + 16 + "\" " +
        "style=\"width:70%\" " +
        " targetFormat=\"" + getTargetFormat() + "\" " +
        " sourceFormat=\"" + getSourceFormat() + "\"");
    // Adds the escaped default value, when there is one, inside the input tag.
    getHtmlScript().append(outerChangeHTML());
    getHtmlScript().append(outerFixComHTML());

    // Here the button passes the input's current text, read from the element just before it, to
    // showDate.
    getHtmlScript().append(
        "><button " + " class=\"date_button\"" +
        " onclick=\"" + eventClass + ".showDate(this.previousSibling.value);\">" +
        "<img src=\"" + getPath() + "\" ></button>");

    getHtmlScript().append("</td>");
    return getHtmlScript().toString();
  }

  /**
   * Name and id of the input are both set to the column name.
   */
  public String outerValueHTML(String value) {

    setHtmlScript(new StringBufferTool(new StringBuffer()));
    getHtmlScript().append("<td nowrap ");
    getHtmlScript().append(outerFixTdHTML());
    getHtmlScript().append(">");

    // 日期的输入控件
    getHtmlScript().append(
        "<input type=\"text\" maxlength=\"" + 16 + "\" " +
        "style=\"width:70%\"  " +
        " targetFormat=\"" + getTargetFormat() + "\"  " +
        " sourceFormat=\"" + getSourceFormat() + "\"" + " name=\"" +
        getName() + "\"" + " id=\"" + getName() + "\"");
    getHtmlScript().append(outerFixComHTML());
    // The value is written only when a property is bound; otherwise the input starts empty even
    // when a value is passed.
    if ( (getProperty() != null) && !getProperty().equals("")) {
      getHtmlScript().append(" value=\"" + encodeAttribute(value) + "\"");
    }

    // Value cells give the button a fixed size and call showDate with no argument.
    getHtmlScript().append(
        "><button " + " class=\"date_button\"" + "  style=\"height:19;width:20\"" +
        " onclick=\"" + eventClass + ".showDate();\">" +
        "<img src=\"" + getPath() + "\" ></button>");

    getHtmlScript().append("</td>");
    return getHtmlScript().toString();
  }

  /**
   * Prints the same markup as outerValueHTML(String) straight to the writer; an IOException
   * becomes a JspException with the localized "write.io" message.
   */
  public void outerValueHTML(String value, JspWriter out) throws JspException {
    setHtmlScript(new StringBufferTool(new StringBuffer()));
    try {
      out.print("<td nowrap ");
      out.print(outerFixTdHTML());
      out.print(">");
      // 日期的输入控件
      out.print(
          "<input type=\"text\" maxlength=\"" + 16 + "\" " +
          "style=\"width:70%\"  " +
          " targetFormat=\"" + getTargetFormat() + "\"  " +
          " sourceFormat=\"" + getSourceFormat() + "\"" + " name=\"" +
          getName() + "\"" + " id=\"" + getName() + "\"");
      out.print(outerFixComHTML());
      if ( (getProperty() != null) && !getProperty().equals("")) {
        out.print(" value=\"" + encodeAttribute(value) + "\"");
      }
      out.print(
          "><button " + " class=\"date_button\"" + "  style=\"height:19;width:20\"" +
          " onclick=\"" + eventClass + ".showDate();\">" +
          "<img src=\"" + getPath() + "\" ></button>");
      out.print("</td>");
    }
    catch (final IOException e) {
      throw new JspException(messages.getMessage(LocaleUtils.getCurrentLocale(),
                                                 "write.io", e.toString()));
    }
  }

  /**
   * Escapes the five HTML-special characters for a quoted attribute, so a"b<c becomes
   * a&quot;b&lt;c. A null input becomes the text "null" through String.valueOf.
   */
  private static String encodeAttribute(String text) {
    String s = String.valueOf(text);
    // Sized to the input length; each escape makes the buffer grow as needed.
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Only a non-empty default is emitted, escaped. A null or empty default leaves the input
   * empty.
   */
  public String outerChangeHTML() {
    StringBufferTool changeScript = new StringBufferTool(new StringBuffer());

    // 默认值
    if ( (defaultValue != null) && !defaultValue.equals("")) {
      changeScript.append(" value=\"" + encodeAttribute(defaultValue) + "\"");
    }

    return changeScript.toString();
  }

  public JSONObject toJSONObject(String value) {
    JSONObject result = new JSONObject();
    try {
      // Only the raw cell value is sent, without any date formatting.
      result.put("value", value);

    }
    catch (final JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  public JSONObject toJSONObject() {
    JSONObject result = new JSONObject();

    // The fixed 14-digit pattern lets fixed offsets split the time below: yyyy at 0 to 4, MM at 4
    // to 6, dd at 6 to 8, HH at 8 to 10, mm at 10 to 12, ss from 12 on.
    SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
    // Formatted in the server's default time zone, not the browser's.
    Date d = new Date();
    String now = sf.format(d);

    try {
      result.put("coltype", "date");
      result.put("index", getIndex());
      result.put("width", getWidth());
      result.put("name", getName());
      // getDefaultValue turns a null default into "", so the value is sent as an empty string
      // rather than null.
      result.put("value", getDefaultValue());

      // 样式
      result.put("path", getPath());
      result.put("targetformat", getTargetFormat());
      result.put("sourceformat", getSourceFormat());
      result.put("style", getStyle());

      //是否具有时间属性
      result.put("hastime", getHastime());

      //是否有“秒”这一部分
      result.put("hasecond", getHasecond());

      // 日期默认值
      result.put("year", getYear());
      // With org.json, putting a null removes the key, so date parts that were never set are
      // absent from the result.
      result.put("month", getMonth());
      result.put("day", getDay());
      result.put("minute", getMinute());
      result.put("hour", getHour());
      result.put("second", getSecond());

      // 系统时间
      result.put("nyear", now.substring(0, 4));
      result.put("nmonth", now.substring(4, 6));
      result.put("nday", now.substring(6, 8));
      result.put("nhour", now.substring(8, 10));
      result.put("nminute", now.substring(10, 12));
      // Takes the seconds from offset 12 to the end, always two digits for this pattern.
      result.put("nsecond", now.substring(12));

      //events
      Iterator keys = getEventJSONObject().keys();
      // Copies each event entry into the result; a key equal to a fixed key above replaces it.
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

  public String getDefaultValue() {
    // The field itself is replaced, so later calls of outerChangeHTML also see "" and emit no
    // value.
    if (defaultValue == null) {
      defaultValue = "";
    }
    return defaultValue;
  }

  public void setDefaultValue(String string) {
    defaultValue = string;
  }

  /**
   * <p>Description:
   * 　　　　按钮图片路径
   *</p>
   * @return String
   */
  public String getPath() {
    return path;
  }

  public void setPath(String string) {
    path = string;
  }

  public String getEventClass() {
    return eventClass;
  }

  public void setEventClass(String string) {
    // The name is inserted as given into the button's onclick script.
    eventClass = string;
  }

  public String getHasecond() {
    return hasecond;
  }

  public void setHasecond(String hasecond) {
    // Kept as a string, "false" unless set, and sent as given.
    this.hasecond = hasecond;
  }

  public String getHastime() {
    return hastime;
  }

  public void setHastime(String hastime) {
    this.hastime = hastime;
  }

  public String getDay() {
    return day;
  }

  public void setDay(String day) {
    this.day = day;
  }

  public String getHour() {
    return hour;
  }

  public void setHour(String hour) {
    this.hour = hour;
  }

  public String getMinute() {
    return minute;
  }

  public void setMinute(String minute) {
    this.minute = minute;
  }

  public String getMonth() {
    return month;
  }

  public void setMonth(String month) {
    this.month = month;
  }

  public String getSecond() {
    return second;
  }

  public void setSecond(String second) {
    this.second = second;
  }

  public String getYear() {
    return year;
  }

  public void setYear(String year) {
    this.year = year;
  }

}
