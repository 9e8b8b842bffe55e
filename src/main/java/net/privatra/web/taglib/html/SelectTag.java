/*
 * Writes an HTML select element in three steps. doStartTag writes the opening tag at once,
 * publishes the handler as page attribute Constants.SELECT_KEY and fixes the selected values in
 * match. The body, usually option tags such as OptionsCollectionTag that call isMatched, is
 * buffered, and doAfterBody keeps its trimmed text. doEndTag removes the page attribute and writes
 * the saved body followed by the closing tag. Selected values come from value if set, otherwise
 * from property of the bean under Constants.BEAN_KEY.
 */
package net.privatra.web.taglib.html;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;

/**
 * 下拉框标签：输出 &lt;select&gt;，标签体中的option标签通过页面属性 Constants.SELECT_KEY
 * 取得本标签，以判断各选项是否选中。
 */
public class SelectTag extends BaseHandlerTag {

  // ------------------------------------------------------------- Properties

  /**
   * select元素的名称
   */
  private String name = null;

  /**
   * 选中值所在的bean属性(bean为 Constants.BEAN_KEY)，没有value时使用
   */
  private String property = null;

  /**
   * 选中的值
   */
  private String value = null;

  /**
   * When true the opening tag gets multiple="multiple".
   */
  private boolean multiple = false;

  /**
   * Written unchanged as the size attribute.
   */
  private String size = null;

  /**
   * 本次选中的值
   */
  private String[] match = null;

  /**
   * 保存的标签体(各option)
   */
  private String saveBody = null;

  /**
   * 该值是否为选中值
   */
  public boolean isMatched(String value) {
    // A null match means no value and no bean property was found, so nothing is selected. A null
    // value is never selected either.
    if (match == null || value == null) {
      return false;
    }
    // Linear comparison with equals. For example, with match {"a","b"}, isMatched("b") is true and
    // isMatched("c") is false.
    for (int i = 0; i < match.length; i++) {
      if (value.equals(match[i])) {
        return true;
      }
    }
    return false;
  }

  public int doStartTag() throws JspException {
    StringBuffer results = new StringBuffer("<select");
    results.append(" name=\"");
    // For an indexed select, prepareIndex writes its part into the buffer before the name.
    if (indexed) {
      prepareIndex(results, Constants.BEAN_KEY);
    }
    results.append(getName());
    results.append("\"");
    append(results, "accesskey", getAccesskey());
    if (multiple) {
      results.append(" multiple=\"multiple\"");
    }
    append(results, "size", size);
    append(results, "tabindex", getTabindex());
    results.append(prepareEventHandlers());
    results.append(prepareStyles());
    results.append(">");
    // The opening tag goes to the page before the body is evaluated, so it comes before the
    // options that doEndTag writes later.
    ResponseUtils.write(pageContext, results.toString());

    // 供标签体中的option标签取得
    pageContext.setAttribute(Constants.SELECT_KEY, this);

    // 选中值：value优先，否则取bean的property
    saveBody = null;
    // Reset on every start because a reused handler would otherwise still select the previous
    // select's values.
    match = null;
    // value has priority. For example, value "2" gives match {"2"} whatever the bean's property
    // holds.
    if (value != null) {
      match = new String[] { value };
    } else if (property != null) {
      // When property is used, the bean under Constants.BEAN_KEY must exist, otherwise the page
      // fails with the beanName.notfound message.
      Object bean = RequestUtils.lookup(pageContext, Constants.BEAN_KEY, null);
      if (bean == null) {
        throw new JspException(getMessages().getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()),
            "beanName.notfound", Constants.BEAN_KEY));
      }
      // A String[] property, as from a multiple select, is used as is. Any other non-null value is
      // turned into one string, for example Integer 3 into {"3"}. A null value leaves match null.
      Object current = RequestUtils.lookup(pageContext, Constants.BEAN_KEY, property, null);
      if (current instanceof String[]) {
        match = (String[]) current;
      } else if (current != null) {
        match = new String[] { current.toString() };
      }
    }
    // Buffering sends the body into bodyContent, which doAfterBody reads and trims.
    return EVAL_BODY_BUFFERED;
  }

  public int doAfterBody() throws JspException {
    // bodyContent can be null when the body is empty. saveBody then stays null and only the
    // closing tag is written.
    if (bodyContent != null) {
      saveBody = bodyContent.getString().trim();
    }
    // SKIP_BODY means the body is evaluated only once.
    return SKIP_BODY;
  }

  public int doEndTag() throws JspException {
    // Removed first, so option tags that follow outside any select find no SelectTag and write
    // nothing.
    pageContext.removeAttribute(Constants.SELECT_KEY);
    StringBuffer results = new StringBuffer();
    if (saveBody != null) {
      results.append(saveBody);
    }
    results.append("</select>");
    ResponseUtils.write(pageContext, results.toString());
    return EVAL_PAGE;
  }

  /**
   * Clears the attributes and per-use state so a pooled handler starts from the declared defaults.
   */
  public void release() {
    super.release();
    name = null;
    property = null;
    value = null;
    multiple = false;
    size = null;
    match = null;
    saveBody = null;
  }

  // ------------------------------------------------------------- get/set

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getProperty() {
    return property;
  }

  public void setProperty(String property) {
    this.property = property;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public boolean getMultiple() {
    return multiple;
  }

  public void setMultiple(boolean multiple) {
    this.multiple = multiple;
  }

  public String getSize() {
    return size;
  }

  public void setSize(String size) {
    this.size = size;
  }

}
// end SelectTag
