/*
 * Writes an HTML button of type button. doStartTag writes the opening tag with name, access key,
 * tab index, handlers and styles. The body is passed through as the label, and doEndTag writes the
 * closing tag.
 */
package net.privatra.web.taglib.html;

import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.util.ResponseUtils;

/**
 * 输出一个按钮：&lt;button type="button" name="…"&gt;标签体&lt;/button&gt;，标签体为按钮的文字。
 */
public class ButtonTag extends BaseHandlerTag {

  // ------------------------------------------------------------- Properties

  private String name = null;

  public int doStartTag() throws JspException {
    // type="button" keeps the button from submitting its form, which is the HTML default for a
    // button.
    StringBuffer results = new StringBuffer("<button type=\"button\"");
    append(results, "name", getName());
    append(results, "accesskey", getAccesskey());
    append(results, "tabindex", getTabindex());
    results.append(prepareEventHandlers());
    results.append(prepareStyles());
    // Always ends with ">" instead of getElementClose, because the button has content and a
    // separate end tag.
    results.append(">");
    ResponseUtils.write(pageContext, results.toString());
    // 标签体直接输出为按钮的文字
    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws JspException {
    ResponseUtils.write(pageContext, "</button>");
    return EVAL_PAGE;
  }

  public void release() {
    super.release();
    name = null;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

}
// end ButtonTag
