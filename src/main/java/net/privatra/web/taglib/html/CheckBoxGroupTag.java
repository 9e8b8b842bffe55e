/*
 * Renders a group of checkboxes, one per item of a collection, and checks those whose value is
 * among the current values of a bean property. doStartTag first looks up the bean named beanName
 * and reads property as a String array through commons BeanUtils. It then walks the iterator that
 * RequestUtils.getIterator returns for collection. For each item, labelKey yields the checkbox
 * value, and labelProperty (or else the value itself) yields the visible text. Each box is wrapped
 * in a span carrying prepareStyles output, and all markup is built in one buffer and written once.
 */
package net.privatra.web.taglib.html;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import net.privatra.beanutil.PropertyUtilFactory;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;

import org.apache.commons.beanutils.BeanUtils;

/**
 * 文件名：CheckBoxGroupTag.java 生成一组复选框
 * 
 */
public class CheckBoxGroupTag extends BaseHandlerTag {

  // ------------------------------------------------------------- Properties
  private static MessageResources messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");

  /**
   * Passed to RequestUtils.getIterator. When it is null, no checkboxes are written, though the
   * bean and property are still read and checked.
   */
  private String collection = null;
  /**
   * Item property shown as the label text; when it is null, the checkbox value doubles as the
   * label.
   */
  private String labelProperty = null;
  /**
   * Item property giving each checkbox value. It must be set whenever collection is, since
   * startsWith is called on it for every item.
   */
  private String labelKey = null;

  // 标签属性

  private String beanName = Constants.BEAN_KEY;

  /**
   * Written as the name attribute of every box, so all checked values are submitted under one
   * parameter.
   */
  private String name;

  /**
   * 需要
   */
  private String property = null;

  public int doEndTag() throws JspException {
    return EVAL_PAGE;
  }

  public int doStartTag() throws JspException {

    Object cBean = RequestUtils.lookup(pageContext, beanName, null);
    // 原始勾选项的值列表
    String[] values = null;

    // A missing bean is reported with the localized "getter.bean" message instead of being treated
    // as having no values.
    if (cBean == null) {
      throw new JspException(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()), "getter.bean",
          beanName));
    }

    try {
      // property must be set, since startsWith is called on it. The RuntimeException thrown for a
      // symbol-prefixed property is not one of the checked types caught below, so it propagates
      // unchanged.
      if (getProperty().startsWith(Constants.SYMBOL)) {
        // not support OGNL expression
        throw new RuntimeException(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()),
            "getter.notsupport.property", getProperty(), Constants.SYMBOL));
      }
      else {
        // 取得property对应的值数组
        values = BeanUtils.getArrayProperty(cBean, this.property);
      }
      // A null array counts as no selected values, which keeps the checked-state loop below from
      // touching null.
      if (values == null) {
        values = new String[0];
      }

    } catch (IllegalAccessException e) {
      throw new JspException(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()),
          "getter.access", property, name));
    } catch (InvocationTargetException e) {
      // Unwraps the exception raised by the getter itself, so that its text, not the reflective
      // wrapper's, goes into the message.
      Throwable t = e.getTargetException();
      throw new JspException(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()),
          "getter.result", property, t.toString()));
    } catch (NoSuchMethodException e) {
      throw new JspException(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()),
          "getter.method", property, name));
    }

    StringBuffer results = new StringBuffer();

    if (getCollection() != null) {

      // 取得集合对象
      Iterator collIterator = RequestUtils.getIterator(pageContext, this.getCollection(), null);
      if (collIterator == null) {
        throw new JspException(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()),
            "optionsTag.iterator", collection.toString()));
      }
      // 获取标签及实际值
      Object bean = null;
      Object value = null;
      Object label = null;

      while (collIterator.hasNext()) {
        bean = collIterator.next(); // 当前迭代的实际bean

        if (this.getLabelKey().startsWith(Constants.SYMBOL)) {
          value = PropertyUtilFactory.getInstance("ognl").getObjectByKey(bean, this.getLabelKey().substring(1));
        }
        else {
          value = PropertyUtilFactory.getInstance("prop").getObjectByKey(bean, this.getLabelKey());
        }
        // A null value becomes "" so that toString below works; such an item renders value="" and
        // is checked only if the selected values contain "".
        if (value == null) {
          value = "";
        }

        // 获取标签
        if (this.getLabelProperty() != null) {
          if (getLabelProperty().startsWith(Constants.SYMBOL)) {
            label = PropertyUtilFactory.getInstance("ognl").getObjectByKey(bean, this.getLabelProperty().substring(1));
          }
          else {
            label = PropertyUtilFactory.getInstance("prop").getObjectByKey(bean, labelProperty);
          }
        }
        else {
          label = value;
        }

        // Same guard for the label, so the text after the box is empty rather than failing.
        if (label == null) {
          label = "";
        }

        // 构造checkbox
        results.append("<span");
        results.append(this.prepareStyles());
        results.append(">");
        results.append("<input type=\"checkbox\"");
        results.append(" name=\"");
        results.append(this.name);
        results.append("\"");
        if (getAccesskey() != null) {
          results.append(" accesskey=\"");
          results.append(getAccesskey());
          results.append("\"");
        }
        if (getTabindex() != null) {
          results.append(" tabindex=\"");
          results.append(getTabindex());
          results.append("\"");
        }
        results.append(" value=\"");
        results.append(ResponseUtils.filter(value.toString()));
        results.append("\"");

        /* 判断是否是选择项 */
        for (int i = 0; i < values.length; i++) {
          // Compares by string form: with values {"1","3"}, items whose value prints as "1" or "3"
          // are checked. The break stops at the first match, so duplicates in values still add
          // checked only once.
          if (value.toString().equals(values[i])) {
            results.append(" checked=\"checked\"");
            break;
          }
        }
        // 结尾
        results.append(prepareEventHandlers());
        // The input is closed after its event handlers, and the label text follows the closed
        // input inside the same span.
        results.append(getElementClose());
        results.append(ResponseUtils.filter(label.toString()));
        results.append("</span>");
      }// ~~~while ends
    }
    // print this list to our output writer
    ResponseUtils.write(pageContext, results.toString());
    // Continue processing this page
    return EVAL_BODY_BUFFERED;

  }

  /**
   * 获取属性
   * 
   * @return 属性
   */
  public String getBeanName() {
    return (this.beanName);
  }

  /**
   * 获取name
   * 
   * @return
   */
  public String getName() {
    return this.name;
  }

  public String getProperty() {
    return property;
  }

  /**
   * Restores every attribute to its default so a reused tag instance carries nothing over from its
   * previous use.
   */
  public void release() {
    super.release();
    this.name = null;
    this.beanName = Constants.BEAN_KEY;
    this.property = null;
    this.collection = null;
    this.labelProperty = null;
    this.labelKey = null;
  }

  public void setBeanName(String beanName) {
    this.beanName = beanName;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setProperty(String property) {
    this.property = property;
  }

  public String getCollection() {
    return collection;
  }

  public void setCollection(String collection) {
    this.collection = collection;
  }

  public String getLabelKey() {
    return labelKey;
  }

  public void setLabelKey(String labelKey) {
    this.labelKey = labelKey;
  }

  public String getLabelProperty() {
    return labelProperty;
  }

  public void setLabelProperty(String labelProperty) {
    this.labelProperty = labelProperty;
  }

}
// END CheckBoxGroupTag
