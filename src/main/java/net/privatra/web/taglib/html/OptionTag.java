/*
 * Writes one option of an enclosing select. After the body runs, its trimmed text is captured, and
 * doEndTag writes the option with its value, disabled and selected flags and styles. The SelectTag
 * is found under the SELECT_KEY page attribute and decides selection through isMatched; without it
 * nothing is written. The label is the body when it is not blank, otherwise the filtered value.
 */
package net.privatra.web.taglib.html;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.ResponseUtils;

/**
 * 下拉框中的一个选项：标签体为显示的文字，没有标签体时显示value。
 * 外层的SelectTag决定是否选中。
 */
public class OptionTag extends BodyTagSupport {

  // ------------------------------------------------------------- Properties

  private String value = null;

  private boolean disabled = false;

  private String style = null;

  private String styleId = null;

  private String styleClass = null;

  /**
   * 标签体的文字
   */
  private String text = null;

  public int doStartTag() throws JspException {
    // Cleared at each start because a pooled instance keeps its fields between uses, and
    // doAfterBody sets text only for a non-blank body.
    this.text = null;
    return EVAL_BODY_BUFFERED;
  }

  public int doAfterBody() throws JspException {
    if (bodyContent != null) {
      // The body is trimmed, so a body of only whitespace leaves text null and the value is shown
      // instead.
      String body = bodyContent.getString().trim();
      if (body.length() > 0) {
        this.text = body;
      }
    }
    // The body is evaluated once, and its buffered content is used only as the label, never
    // written directly.
    return SKIP_BODY;
  }

  public int doEndTag() throws JspException {
    SelectTag selectTag = (SelectTag) pageContext.getAttribute(Constants.SELECT_KEY);
    if (selectTag == null) {
      // Outside a select nothing is written and no error is raised.
      return EVAL_PAGE;
    }
    StringBuffer results = new StringBuffer();
    results.append("<option value=\"");
    results.append(ResponseUtils.filter(value));
    results.append("\"");
    if (disabled) {
      results.append(" disabled=\"disabled\"");
    }
    // Selection is decided by SelectTag.isMatched with this option's raw, unfiltered value.
    if (selectTag.isMatched(value)) {
      results.append(" selected=\"selected\"");
    }
    BaseHandlerTag.append(results, "style", style);
    BaseHandlerTag.append(results, "id", styleId);
    BaseHandlerTag.append(results, "class", styleClass);
    results.append(">");
    // Body text is written without filtering, so markup in it is kept; the fallback value passes
    // through ResponseUtils.filter.
    results.append(text() == null ? ResponseUtils.filter(value) : text());
    results.append("</option>");
    ResponseUtils.write(pageContext, results.toString());
    return EVAL_PAGE;
  }

  /**
   * 标签体的文字，没有标签体时为null
   */
  protected String text() {
    // doEndTag calls this accessor instead of reading the field, so a subclass can override it to
    // supply the label.
    return text;
  }

  public void release() {
    super.release();
    value = null;
    disabled = false;
    style = null;
    styleId = null;
    styleClass = null;
    text = null;
  }

  // ------------------------------------------------------------- get/set

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public boolean getDisabled() {
    return disabled;
  }

  public void setDisabled(boolean disabled) {
    this.disabled = disabled;
  }

  public String getStyle() {
    return style;
  }

  public void setStyle(String style) {
    this.style = style;
  }

  public String getStyleId() {
    return styleId;
  }

  public void setStyleId(String styleId) {
    this.styleId = styleId;
  }

  public String getStyleClass() {
    return styleClass;
  }

  public void setStyleClass(String styleClass) {
    this.styleClass = styleClass;
  }

}
// end OptionTag
