/*
 * Writes the messages of exceptions kept in request scope under name, by default
 * "jframe.exception", after casting the stored object to IExceptionHandler. With no property it
 * walks every value of the map from getExceptions; with a property it fetches the single exception
 * for that key. Each non-null message is written followed by a line break. Null messages, missing
 * entries and a missing attribute write nothing.
 */
package net.privatra.web.taglib.html;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.privatra.util.IExceptionHandler;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 将request范围内的观察者(exception)报告生成html在页面上显示
 * 
 */
public class ExceptionsTag extends BodyTagSupport {

  /***************************************************************************
   * 成员变量、字段声明
   **************************************************************************/
  /**
   * 消息资源
   */
  protected static MessageResources messageResources = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");
  private static Log log = LogFactory.getLog(MessagesTag.class);
  protected String name = "jframe.exception";
  /**
   * Key of a single exception to show; null means every stored exception is shown.
   */
  protected String property = null;

  /***************************************************************************
   * requestbean名称属性的get/set方法
   **************************************************************************/
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /***************************************************************************
   * 标签中的property属性get/set方法
   **************************************************************************/
  public String getProperty() {
    return property;
  }

  public void setProperty(String property) {
    this.property = property;
  }

  /***************************************************************************
   * 标签生命周期方法
   **************************************************************************/
  public int doStartTag() throws JspException {
    Object object = null;
    try {
      object = RequestUtils.lookup(pageContext, name, "request");
    } catch (JspException e) {
      // A failed request-scope lookup is replaced by the localized "error.handler" message,
      // without the original cause.
      throw new JspException(messageResources.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()),
          "error.handler"));
    }
    if (object != null) {
      IExceptionHandler exceptions = (IExceptionHandler) object;
      if (this.property == null) {
        // Each map value is cast to Exception, so the handler's map must hold only exceptions.
        Iterator iterator = exceptions.getExceptions().values().iterator();
        while (iterator.hasNext()) {
          Exception report = (Exception) iterator.next();
          String msg = report.getMessage();
          if (msg != null) {
            ResponseUtils.write(pageContext, msg + "<br>");
          }
        }// while
      } else {
        Exception report = exceptions.get(this.property);
        // get may return null for an unknown key; that case is folded into the null-message check
        // so nothing is written.
        String msg = report == null ? null : report.getMessage();
        if (msg != null) {
          ResponseUtils.write(pageContext, msg + "<br>");
        }
      }
    }
    // Continue processing this page
    return (BodyTagSupport.EVAL_BODY_BUFFERED);
  }// doStartTag

  public int doEndTag() throws JspException {
    return (EVAL_PAGE);
  }// doEndTag

  /**
   * Restores the default attribute name and clears property so a reused instance starts from the
   * defaults.
   */
  public void release() {
    super.release();
    name = "jframe.exception";
    property = null;
  }
}
