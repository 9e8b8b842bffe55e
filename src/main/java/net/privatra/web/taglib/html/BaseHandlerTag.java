/*
 * Base for form-element tags. It stores the shared HTML attributes (access key, tab index, styles,
 * mouse, key, text and focus handlers, disabled and readonly) and turns them into attribute text.
 * A subclass appends prepareEventHandlers and prepareStyles to its element and ends it with
 * getElementClose. prepareIndex writes an indexed name prefix taken from an enclosing loop tag.
 * The static append helper is also used by other tags to add an attribute only when it is set.
 */
package net.privatra.web.taglib.html;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.MessageResources;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 表单元素标签的基类：保存公共的html属性(accesskey、tabindex、样式、事件句柄等)，
 * 并为子类输出这些属性。
 */
public abstract class BaseHandlerTag extends BodyTagSupport {

  /**
   * Shared message resources; prepareIndex takes its indexed.noEnclosingIterate text from here.
   */
  private static MessageResources messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");

  // ------------------------------------------------------------- Properties

  private String accesskey = null;
  private String tabindex = null;

  /**
   * 为true时元素名前加上外层循环的下标，如 cart[0].
   */
  protected boolean indexed = false;

  /**
   * Protected so subclasses can read it directly; prepareEventHandlers reads it through
   * getDisabled, so an overriding getter takes effect.
   */
  protected boolean disabled = false;
  private boolean readonly = false;

  private String style = null;
  protected String styleClass = null;
  private String styleId = null;

  // 鼠标事件
  protected String onclick = null;
  private String ondblclick = null;
  protected String onmouseover = null;
  protected String onmouseout = null;

  // 键盘事件
  private String onkeydown = null;
  private String onkeyup = null;
  private String onkeypress = null;

  // 文本事件
  private String onselect = null;
  protected String onchange = null;

  // 焦点事件
  private String onblur = null;
  private String onfocus = null;

  public MessageResources getMessages() {
    return messages;
  }

  /**
   * 写入带下标的名称前缀，如 cart[0].；下标取自外层的循环标签(有loopStatus的标签，如 c:forEach)。
   */
  protected void prepareIndex(StringBuffer handlers, String name) throws JspException {
    Object index = null;
    // Walks up the enclosing tags, nearest first, and stops at the first whose readable loopStatus
    // yields a non-null index; parents without loopStatus are passed over.
    for (Tag parent = getParent(); parent != null && index == null; parent = parent.getParent()) {
      if (PropertyUtils.isReadable(parent, "loopStatus")) {
        try {
          index = PropertyUtils.getNestedProperty(parent, "loopStatus.index");
        } catch (Exception e) {
          // Any failure while reading the nested property is rethrown as a JspException built from
          // the exception's string form.
          throw new JspException(e.toString());
        }
      }
    }
    if (index == null) {
      // Having no enclosing loop tag with an index is an error, reported with the
      // indexed.noEnclosingIterate message.
      throw new JspException(messages.getMessage("indexed.noEnclosingIterate"));
    }
    // With name "cart" and index 0 the prefix is cart[0]. ; with a null name only [0] is written,
    // without the trailing dot.
    if (name != null) {
      handlers.append(name);
    }
    handlers.append("[");
    handlers.append(index);
    handlers.append("]");
    if (name != null) {
      handlers.append(".");
    }
  }

  /**
   * 输出事件句柄属性，均经由getter取值，以便子类改写。
   */
  protected String prepareEventHandlers() {
    StringBuffer handlers = new StringBuffer();
    // Output order is fixed: mouse handlers, key handlers, text handlers, focus handlers, then the
    // disabled and readonly flags. Unset handlers are skipped.
    append(handlers, "onclick", getOnclick());
    append(handlers, "ondblclick", getOndblclick());
    append(handlers, "onmouseover", getOnmouseover());
    append(handlers, "onmouseout", getOnmouseout());
    // The key and text groups are written by their own protected methods, which a subclass can
    // override to change just that group.
    prepareKeyEvents(handlers);
    prepareTextEvents(handlers);
    append(handlers, "onblur", getOnblur());
    append(handlers, "onfocus", getOnfocus());
    // Flags use the form attribute="attribute" and are written only when true.
    if (getDisabled()) {
      handlers.append(" disabled=\"disabled\"");
    }
    if (getReadonly()) {
      handlers.append(" readonly=\"readonly\"");
    }
    return handlers.toString();
  }

  protected void prepareKeyEvents(StringBuffer handlers) {
    append(handlers, "onkeydown", getOnkeydown());
    append(handlers, "onkeyup", getOnkeyup());
    append(handlers, "onkeypress", getOnkeypress());
  }

  protected void prepareTextEvents(StringBuffer handlers) {
    append(handlers, "onselect", getOnselect());
    append(handlers, "onchange", getOnchange());
  }

  /**
   * 输出 style、class、id 属性。
   */
  protected String prepareStyles() {
    StringBuffer styles = new StringBuffer();
    // style is written first, then styleClass as class and styleId as id.
    append(styles, "style", getStyle());
    append(styles, "class", getStyleClass());
    append(styles, "id", getStyleId());
    return styles.toString();
  }

  /**
   * 输出一个可选属性：value为null时不输出。
   */
  public static void append(StringBuffer sb, String attribute, String value) {
    // Only null skips the attribute; an empty string still writes attribute="". The value is
    // written as given, without escaping.
    if (value != null) {
      sb.append(" ").append(attribute).append("=\"").append(value).append("\"");
    }
  }

  /**
   * 元素的结尾：HtmlTag设置了xhtml时为" />"，否则为">"。
   */
  protected String getElementClose() {
    // The flag must be the String "true" in page scope; a Boolean or any other value gives ">".
    if ("true".equals(pageContext.getAttribute(Constants.XHTML_KEY, PageContext.PAGE_SCOPE))) {
      return " />";
    }
    return ">";
  }

  public void release() {
    // super.release() runs first, then every attribute returns to its default, so a reused
    // instance keeps no values from an earlier use.
    super.release();
    accesskey = null;
    tabindex = null;
    indexed = false;
    disabled = false;
    readonly = false;
    style = null;
    styleClass = null;
    styleId = null;
    onclick = null;
    ondblclick = null;
    onmouseover = null;
    onmouseout = null;
    onkeydown = null;
    onkeyup = null;
    onkeypress = null;
    onselect = null;
    onchange = null;
    onblur = null;
    onfocus = null;
  }

  // ------------------------------------------------------------- get/set

  public String getAccesskey() {
    return accesskey;
  }

  public void setAccesskey(String accesskey) {
    this.accesskey = accesskey;
  }

  public String getTabindex() {
    return tabindex;
  }

  public void setTabindex(String tabindex) {
    this.tabindex = tabindex;
  }

  public boolean getIndexed() {
    return indexed;
  }

  public void setIndexed(boolean indexed) {
    this.indexed = indexed;
  }

  public boolean getDisabled() {
    return disabled;
  }

  public void setDisabled(boolean disabled) {
    this.disabled = disabled;
  }

  public boolean getReadonly() {
    return readonly;
  }

  public void setReadonly(boolean readonly) {
    this.readonly = readonly;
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

  public String getStyleId() {
    return styleId;
  }

  public void setStyleId(String styleId) {
    this.styleId = styleId;
  }

  public String getOnclick() {
    return onclick;
  }

  public void setOnclick(String onclick) {
    this.onclick = onclick;
  }

  public String getOndblclick() {
    return ondblclick;
  }

  public void setOndblclick(String ondblclick) {
    this.ondblclick = ondblclick;
  }

  public String getOnmouseover() {
    return onmouseover;
  }

  public void setOnmouseover(String onmouseover) {
    this.onmouseover = onmouseover;
  }

  public String getOnmouseout() {
    return onmouseout;
  }

  public void setOnmouseout(String onmouseout) {
    this.onmouseout = onmouseout;
  }

  public String getOnkeydown() {
    return onkeydown;
  }

  public void setOnkeydown(String onkeydown) {
    this.onkeydown = onkeydown;
  }

  public String getOnkeyup() {
    return onkeyup;
  }

  public void setOnkeyup(String onkeyup) {
    this.onkeyup = onkeyup;
  }

  public String getOnkeypress() {
    return onkeypress;
  }

  public void setOnkeypress(String onkeypress) {
    this.onkeypress = onkeypress;
  }

  public String getOnselect() {
    return onselect;
  }

  public void setOnselect(String onselect) {
    this.onselect = onselect;
  }

  public String getOnchange() {
    return onchange;
  }

  public void setOnchange(String onchange) {
    this.onchange = onchange;
  }

  public String getOnblur() {
    return onblur;
  }

  public void setOnblur(String onblur) {
    this.onblur = onblur;
  }

  public String getOnfocus() {
    return onfocus;
  }

  public void setOnfocus(String onfocus) {
    this.onfocus = onfocus;
  }

}
// end BaseHandlerTag
