/*
 * Writes one input element of the type held in type, checkbox unless a subclass changes it. The
 * element carries the name, an optional value, handlers and styles, and is closed according to the
 * page's xhtml setting. All output happens in doStartTag; the body is buffered but never written.
 */
package net.privatra.web.taglib.html;

import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.util.ResponseUtils;

/**
 * 输出一个复选框：&lt;input type="checkbox" name="…" value="…"&gt;
 */
public class CheckboxTag extends BaseHandlerTag {

  // ------------------------------------------------------------- Properties

  private String name = null;

  /**
   * 输入框的类型，RadioTag 为 radio
   */
  protected String type = "checkbox";

  /**
   * 提交的值
   */
  private String value = null;

  public int doStartTag() throws JspException {
    // The type and name are written as given, and the name is written even when null, which gives
    // name="null".
    StringBuffer results = new StringBuffer("<input type=\"" + type + "\" name=\"");
    results.append(getName());
    results.append("\"");
    append(results, "accesskey", getAccesskey());
    append(results, "tabindex", getTabindex());
    if (value != null) {
      results.append(" value=\"");
      // Only the value passes through ResponseUtils.filter; the other attributes appended here are
      // not filtered.
      results.append(ResponseUtils.filter(value));
      results.append("\"");
    }
    results.append(prepareEventHandlers());
    results.append(prepareStyles());
    results.append(getElementClose());
    ResponseUtils.write(pageContext, results.toString());
    return EVAL_BODY_BUFFERED;
  }

  public void release() {
    super.release();
    name = null;
    value = null;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

}
// end CheckboxTag
