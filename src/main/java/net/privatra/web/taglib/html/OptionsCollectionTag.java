/*
 * Writes one HTML option element for each element of a collection and only works inside a select.
 * The collection is read as property of the bean named beanName, and the enclosing SelectTag is
 * found through the page attribute Constants.SELECT_KEY. For each element, read fetches the label
 * and value properties, and the SelectTag's isMatched decides whether the option is marked
 * selected. All options are built in one buffer and written with a single call, so an exception
 * thrown before that call writes no option at all.
 */
package net.privatra.web.taglib.html;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import net.privatra.beanutil.PropertyUtilFactory;
import net.privatra.web.taglib.util.CollectionTool;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;

/**
 * 按集合输出下拉框的各选项：集合为beanName的bean的property，
 * 每个元素的label、value属性分别为选项的文字和值。
 */
public class OptionsCollectionTag extends TagSupport {

  /**
   * Shared by every instance. Its keys optionsCollectionTag.collection and
   * optionsCollectionTag.iterator give the texts of the exceptions thrown from doStartTag.
   */
  private static MessageResources messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");

  // ------------------------------------------------------------- Properties

  private String beanName = Constants.BEAN_KEY;

  /**
   * 集合所在的属性
   */
  private String property = null;

  /**
   * 元素中选项文字的属性
   */
  private String label = "label";

  /**
   * 元素中选项值的属性
   */
  private String value = "value";

  /**
   * Passed to BaseHandlerTag.append as the style attribute of every option written.
   */
  private String style = null;

  /**
   * Passed to BaseHandlerTag.append as the class attribute of every option written.
   */
  private String styleClass = null;

  /**
   * 选项文字是否过滤html字符
   */
  private boolean filter = true;

  public int doStartTag() throws JspException {
    // SelectTag sets itself under this key in its doStartTag and removes it in its doEndTag.
    // Outside a select this is null, and the tag writes nothing.
    SelectTag selectTag = (SelectTag) pageContext.getAttribute(Constants.SELECT_KEY);
    if (selectTag == null) {
      return SKIP_BODY;
    }
    // Scope null means every scope is searched through findAttribute. A null or empty property
    // returns the bean itself instead of one of its properties.
    Object collection = RequestUtils.lookup(pageContext, beanName, property, null);
    if (collection == null) {
      throw new JspException(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()),
          "optionsCollectionTag.collection"));
    }
    // A null iterator means CollectionTool does not support the object's type. The message then
    // carries the object's toString.
    Iterator iter = CollectionTool.toIterator(collection);
    if (iter == null) {
      throw new JspException(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()),
          "optionsCollectionTag.iterator", collection.toString()));
    }
    StringBuffer sb = new StringBuffer();
    while (iter.hasNext()) {
      Object bean = iter.next();
      String stringLabel = read(bean, label);
      String stringValue = read(bean, value);
      sb.append("<option value=\"");
      // The value is always HTML-escaped here. Escaping of the label depends on filter.
      sb.append(ResponseUtils.filter(stringValue));
      sb.append("\"");
      // The raw, unescaped value is compared. For example, a value a&b matches a selected "a&b"
      // even though it is written as a&amp;b.
      if (selectTag.isMatched(stringValue)) {
        sb.append(" selected=\"selected\"");
      }
      BaseHandlerTag.append(sb, "style", style);
      BaseHandlerTag.append(sb, "class", styleClass);
      sb.append(">");
      // With filter false the label is written as given, so any markup it holds reaches the page.
      sb.append(filter ? ResponseUtils.filter(stringLabel) : stringLabel);
      sb.append("</option>\r\n");
    }
    ResponseUtils.write(pageContext, sb.toString());
    return SKIP_BODY;
  }

  /**
   * 取元素的属性值(以 Constants.SYMBOL 开头时按ognl)，null时为""
   */
  private static String read(Object bean, String key) {
    Object result;
    // Only the first character of the key is cut off before the OGNL lookup, so the rest of the
    // key after the prefix is the expression.
    if (key.startsWith(Constants.SYMBOL)) {
      result = PropertyUtilFactory.getInstance("ognl").getObjectByKey(bean, key.substring(1));
    } else {
      result = PropertyUtilFactory.getInstance("prop").getObjectByKey(bean, key);
    }
    // A null property becomes "". That gives value="" and matches only if the select's match array
    // holds "".
    return result == null ? "" : result.toString();
  }

  /**
   * Resets every field to its declared default, so a pooled handler reused on another tag does not
   * keep this tag's attributes.
   */
  public void release() {
    super.release();
    beanName = Constants.BEAN_KEY;
    property = null;
    label = "label";
    value = "value";
    style = null;
    styleClass = null;
    filter = true;
  }

  // ------------------------------------------------------------- get/set

  public String getBeanName() {
    return beanName;
  }

  public void setBeanName(String beanName) {
    this.beanName = beanName;
  }

  public String getProperty() {
    return property;
  }

  public void setProperty(String property) {
    this.property = property;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getStyle() {
    return style;
  }

  public void setStyle(String style) {
    this.style = style;
  }

  public String getStyleClass() {
    return styleClass;
  }

  public void setStyleClass(String styleClass) {
    this.styleClass = styleClass;
  }

  public boolean getFilter() {
    return filter;
  }

  public void setFilter(boolean filter) {
    this.filter = filter;
  }

}
// end OptionsCollectionTag
