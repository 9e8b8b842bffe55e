/*
 * Renders a combo input as a wrapper div holding a hidden form field, followed by an inline script
 * that constructs a combo object and adds one line for each element of an optional collection. The
 * starting value comes from the value attribute or, failing that, from a property read off a bean
 * found by beanName. Attribute text and script literals are escaped by the two private helpers.
 * All output is built in a buffer and written in doStartTag, and the body is skipped.
 */
package net.privatra.web.taglib.widgets;

import java.util.Iterator;

import javax.servlet.jsp.JspException;

import net.privatra.beanutil.PropertyUtilFactory;
import net.privatra.web.taglib.html.BaseInputTag;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 输出comb.js定义的combo东西到html
 */
public class CombTag extends BaseInputTag {


  /**
   * Commons Logging instance.
   */
  private static Log log = LogFactory.getLog(CombTag.class);

  /**
   * MessageResources
   */
  private static MessageResources messages =
      MessageResources.getMessageResources(
          "net.privatra.web.taglib.util.LocalStrings");

  /**
   * 试图需要输出的bean，默认为Constants.BEAN_KEY
   */
  private String beanName = Constants.BEAN_KEY;

  private String enable;
  private String name;
  private String collection = null;
  private String width = "110";
  private String height = "";
  private String labelProperty = null;
  private String keyProperty = null;

  public int doEndTag() throws JspException {

    return EVAL_PAGE;
  }

  /**
   * Process the start tag.
   *
   * @exception JspException if a JSP exception has occurred
   */
  public int doStartTag() throws JspException {
    StringBufferTool st = new StringBufferTool(new StringBuffer());
    st.append("<div id='_" + name + "_' style=\"display:inline;width:120px\">");
    // value takes precedence over property. The property path uses the bean value's string form,
    // trimmed; getValueByProperty has already turned a null value into an empty string.
    String initValue = "";
    if (this.getValue() != null) {
      initValue = this.getValue();
    } else if (this.getProperty() != null) {
      initValue = getValueByProperty().toString().trim();
    }
    //设置form类型
    st.append("<input type='hidden' name='"+name+"' ");
    // The hidden field gets a value attribute only for a non-empty starting value; otherwise the
    // field submits as empty.
    if (initValue != null && !initValue.equals("")) {
      st.append(" value='" + htmlAttr(initValue) + "' ");
    }
    st.append(">");
    st.append("</div>");
    st.appendln("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
    // Arguments in order are the quoted name, width unquoted, height quoted, the wrapper div as
    // the bare identifier _name_, enable unquoted, and the escaped starting value. onchange is
    // added as a seventh argument only when it is non-empty.
    st.append("new combo('" + name + "'" +
              "," + width + "" +
              ",'" + height + "'" +
              ",_" + name + "_" +
              "," + enable + "" +
              ",'" + jsString(initValue) + "'");
    if(onchange!=null && !onchange.equals(""))
      st.append(" ,'"+onchange+"' ");
    st.appendln(");");
    Iterator collIterator = null;
    if (this.collection != null) {
      collIterator = RequestUtils.getIterator(pageContext, this.collection,
                                              null);
      // A collection attribute that resolves to nothing aborts the tag with a JspException before
      // anything is written, since all output is still held in st.
      if (collIterator == null) {
        throw new JspException(messages.getMessage("optionsTag.iterator",
            collection));
      }
      //输出label与value的迭代
      //下面取出元素对应的Property
      while (collIterator.hasNext()) {
        Object bean = collIterator.next();
        Object key = null;
        Object label = null;
        // keyProperty is read for every element, so it must be set whenever collection is. A
        // leading Constants.SYMBOL selects the ognl accessor with the prefix stripped; otherwise
        // the prop accessor is used.
        if (keyProperty.startsWith(
            Constants.SYMBOL)) {
          key = PropertyUtilFactory.getInstance("ognl").
                getObjectByKey(
              bean,
              keyProperty.substring(1));
        }
        else {
          key = PropertyUtilFactory.getInstance("prop").
                getObjectByKey(
              bean, keyProperty);
        }
        if(key == null)
          key = "";
        // Without labelProperty the key doubles as the label.
        if (this.labelProperty != null) {
          if (labelProperty.startsWith(
              Constants.SYMBOL)) {
            label = PropertyUtilFactory.getInstance(
                "ognl").getObjectByKey(
                bean, labelProperty.substring(1));
          }
          else {
            label = PropertyUtilFactory.getInstance("prop").
                    getObjectByKey(bean,
                                   labelProperty);
          }
        }
        else label = key;
        if(label == null)
          label = "";
        String stringValue = key.toString();
        // Each element becomes an addline call on the script object named by the tag name plus a
        // trailing underscore, with the escaped label first and the escaped key second.
        st.appendln(name+ "_.addline('" + jsString(String.valueOf(label)) + "','" + jsString(stringValue) + "');");

      }
    }
    st.appendln("//--></SCRIPT>");
    ResponseUtils.write(pageContext, st.toString());
    return SKIP_BODY;

  }

  /**
   * Escapes text for a single-quoted script literal. Backslash, both quotes, angle brackets,
   * ampersand, control characters below 0x20, and the separators 0x2028 and 0x2029 become a
   * backslash-u prefix plus four hex digits. For example, a quote (0x27) gives hex 27, padded to
   * 0027. This keeps the value inside its string and inside the script element. A null argument
   * throws on s.length().
   */
  private static String jsString(String s) {
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
          || c < 0x20 || c == 0x2028 || c == 0x2029) {
        String hex = Integer.toHexString(c);
        sb.append("\\u");
        for (int j = hex.length(); j < 4; j++)
          sb.append('0');
        sb.append(hex);
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Entity-escapes text for an HTML attribute in either quote style, e.g. a&'b becomes
   * a&amp;&#39;b.
   */
  private static String htmlAttr(String s) {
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
   * Looks up the bean named by beanName in the page context and reads property from it. A missing
   * bean is logged and raised as a JspException. A null value comes back as an empty string, so
   * the caller can call toString on it safely. A leading Constants.SYMBOL routes the rest of the
   * property through the ognl accessor; otherwise prop is used.
   */
  protected Object getValueByProperty() throws JspException {
    //Look up the requested bean
    Object bean = RequestUtils.lookup(pageContext,
                                      beanName,
                                      null);
    if (bean == null) {
      JspException exception = new JspException(messages.
          getMessage("beanName.notfound",
                     beanName));
      log.error("beanName.notfound:" + exception.toString());
      throw exception;
    }
    Object value = null;
    if ( (this.getProperty()).startsWith(
        Constants.SYMBOL)) {
      value = PropertyUtilFactory.getInstance("ognl").
              getObjectByKey(bean,
                             this.getProperty().substring(1));
    }
    else {
      value = PropertyUtilFactory.getInstance("prop").
              getObjectByKey(bean,
                             this.getProperty());
    }
    if (value == null)
      value = "";
    return value;

  }

  public String getEnable() {
    return enable;
  }

  public String getName() {
    return name;
  }

  public String getWidth() {
    return width;
  }

  /**
   * Release all allocated resources.
   */
  public void release() {
    enable = null;
    name = null;
    width = "110";
  }

  /**
   * @param string 是否使能
   */
  public void setEnable(String string) {
    enable = string;
  }

  /**
   * @param string 名称
   */
  public void setName(String string) {
    name = string;
  }

  /**
   * @param string 宽度
   */
  public void setWidth(String string) {
    width = string;
  }

  /**
   * @return 集合的名称
   */
  public String getCollection() {
    return collection;
  }

  /**
   * @return key属性
   */
  public String getKeyProperty() {
    return keyProperty;
  }

  /**
   * @return label属性
   */
  public String getLabelProperty() {
    return labelProperty;
  }

  /**
   * @param string collection名称
   */
  public void setCollection(String string) {
    collection = string;
  }

  /**
   * @param string key属性名称
   */
  public void setKeyProperty(String string) {
    keyProperty = string;
  }

  /**
   * @param string label属性名称
   */
  public void setLabelProperty(String string) {
    labelProperty = string;
  }

  /**
   * @return height
   */
  public String getHeight() {
    return height;
  }

  /**
   * @param height 要设置的 height
   */
  public void setHeight(String height) {
    this.height = height;
  }
}
