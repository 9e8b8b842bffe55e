/*
 * Writes one value to the page. The value comes either from a request-scope bean named inside the
 * property itself or from the bean named by beanName. A property starting with "#request" is split
 * on dots: two tokens write the named bean itself, and three or more read a nested property from
 * it. Any other property is read from beanName's bean. Each path swaps null for defaultValue,
 * turns non-String results into text, passes it through ResponseUtils.filter and skips the body.
 */
package net.privatra.web.taglib.html;

import java.util.Date;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import net.privatra.beanutil.PropertyUtilFactory;
import net.privatra.util.DateUtil;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;

/**
 * Tag that writes a bean or property value to the page.
 * 
 */

public class BaseValueTag extends TagSupport {

  /**
   * Lookup key for the bean read on the default path, used when property does not start with
   * "#request".
   */
  private String beanName = Constants.BEAN_KEY;
  private String property = null;
  /**
   * Written whenever the lookup yields null; empty by default.
   */
  private String defaultValue = "";
  /**
   * Used only for Date results; when it is null, a Date is written through String.valueOf.
   */
  private String format;

  public BaseValueTag() {
    super();
  }

  public int doStartTag() throws JspException {
    if (this.property != null && this.property.startsWith("#request")) {
      StringTokenizer tokenizer = new StringTokenizer(this.property, ".");
      int tokenCount = tokenizer.countTokens();
      // Exactly two tokens, e.g. "#request.user": the second token "user" is looked up and written
      // whole. A bare "#request" has one token and falls through to the beanName path below.
      if (tokenCount == 2) {
        tokenizer.nextToken();// 跳过第一个token
        String requestBeanName = tokenizer.nextToken();
        Object result = RequestUtils.lookup(this.pageContext, requestBeanName, null);
        if (result == null) {
          result = getDefaultValue();
        }
        // Non-String results become text here so that the String cast at the write holds. A Date
        // with a format goes to DateUtil.parse; anything else goes to String.valueOf.
        if (!(result instanceof String)) {
          if (result instanceof Date && this.format != null) {
            result = DateUtil.parse((Date) result, format);
          }
          else {
            result = String.valueOf(result);
          }
        }
        ResponseUtils.write(this.pageContext, ResponseUtils.filter((String) result));
        return SKIP_BODY;
      }
      else if (tokenCount > 2) {
        tokenizer.nextToken();// 跳过第一个token
        String requestBeanName = tokenizer.nextToken();
        // Skips "#request.", the bean name and the dot after it. For "#request.user.age",
        // requestBeanName is "user" and substring(14) leaves "age". This relies on the first token
        // being exactly "#request".
        String property = this.property.substring(10 + requestBeanName.length());
        Object bean = RequestUtils.lookup(this.pageContext, requestBeanName, null);
        Object result = null;
        if (property != null) {
          // A leading Constants.SYMBOL selects the "ognl" accessor with the symbol stripped;
          // otherwise the "prop" accessor gets the path as is.
          if (property.startsWith(Constants.SYMBOL)) {
            result = PropertyUtilFactory.getInstance("ognl").getObjectByKey(bean, property.substring(1));
          }
          else {
            result = PropertyUtilFactory.getInstance("prop").getObjectByKey(bean, property);
          }
        }
        if (result == null) {
          result = getDefaultValue();
        }
        if (!(result instanceof String)) {
          if (result instanceof Date && this.format != null) {
            result = DateUtil.parse((Date) result, format);
          }
          else {
            result = String.valueOf(result);
          }
        }
        ResponseUtils.write(this.pageContext, ResponseUtils.filter((String) result));
        return SKIP_BODY;
      }
    }
    Object bean = RequestUtils.lookup(this.pageContext, beanName, null);
    Object result = null;
    // With no property, result stays null and defaultValue is written.
    if (this.getProperty() != null) {
      if (getProperty().startsWith(Constants.SYMBOL)) {
        result = PropertyUtilFactory.getInstance("ognl").getObjectByKey(bean, getProperty().substring(1));
      }
      else {
        result = PropertyUtilFactory.getInstance("prop").getObjectByKey(bean, getProperty());
      }
    }
    if (result == null) {
      result = getDefaultValue();
    }
    if (!(result instanceof String)) {
      if (result instanceof Date && this.format != null) {
        result = DateUtil.parse((Date) result, format);
      }
      else {
        result = String.valueOf(result);
      }
    }
    ResponseUtils.write(this.pageContext, ResponseUtils.filter((String) result));
    return SKIP_BODY;
  }
  public String getProperty() {
    return this.property;
  }
  public void setProperty(String property) {
    this.property = property;
  }

  public String getDefaultValue() {
    return this.defaultValue;
  }

  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  /**
   * Return the bean name.
   */
  public String getBeanName() {
    return (this.beanName);
  }

  /**
   * Set the bean name.
   * 
   * @param beanName
   *          The new bean name
   */
  public void setBeanName(String beanName) {
    this.beanName = beanName;
  }
  public String getFormat() {
    return format;
  }
  public void setFormat(String format) {
    this.format = format;
  }

}// BaseValueTag
