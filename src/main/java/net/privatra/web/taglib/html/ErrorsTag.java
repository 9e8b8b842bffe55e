/*
 * Prints error reports kept in request scope under name, by default "jframe.error". The stored
 * object is cast to IErrorHandler. All of its errors are iterated when property is null; otherwise
 * only those for property are. Each report's key, description and values go to
 * RequestUtils.getMessage, and each non-null result is written as a span followed by a line break.
 * A missing attribute writes nothing.
 */
package net.privatra.web.taglib.html;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.privatra.util.IError;
import net.privatra.util.IErrorHandler;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 文件名：ErrorsTag.java 将request范围内的error报告生成html在页面上显示
 * 
 */
public class ErrorsTag extends BodyTagSupport {

  /***************************************************************************
   * 成员变量、字段声明
   **************************************************************************/
  /**
   * 消息资源
   */

  protected static MessageResources messageResources = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");
  private static Log log = LogFactory.getLog(MessagesTag.class);
  /**
   * 错误报告交替器
   */
  protected Iterator iterator = null;

  /**
   * request范围内错误报告bean名称
   */
  protected String name = "jframe.error";

  /**
   * 对应的属性(key),默认为null
   */
  protected String property = null;

  /**
   * CSS class put on every message span; when set to null, the span is written without a class
   * attribute.
   */
  protected String msgCss = "errMsgCss";

  public String getMsgCss() {
    return msgCss;
  }

  public void setMsgCss(String msgCss) {
    this.msgCss = msgCss;
  }

  /***************************************************************************
   * requestbean名称属性的get/set方法
   **************************************************************************/
  public String getName() {
    return (this.name);
  }

  public void setName(String name) {
    this.name = name;
  }

  /***************************************************************************
   * 标签中的property属性get/set方法
   **************************************************************************/
  public String getProperty() {
    return (this.property);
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
      // The lookup is limited to request scope. Any failure is replaced by the localized
      // "error.handler" message, and the original exception is not attached.
      object = RequestUtils.lookup(pageContext, name, "request");
    } catch (JspException e) {
      throw new JspException(ErrorsTag.messageResources.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext
          .getRequest()), "error.handler"));
    }
    if (object != null) {
      // The stored attribute must implement IErrorHandler, or this cast fails.
      IErrorHandler errors = (IErrorHandler) object;
      if (property == null) {
        iterator = errors.getErrors();
      } else {
        iterator = errors.get(property);
      }
      while (iterator.hasNext()) {
        IError report = (IError) iterator.next();
        // Retrieve the message string we should use
        if(log.isDebugEnabled()){
          log.debug("error:"+report);
        }
        // A report whose message resolves to null is skipped without output.
        String msg = RequestUtils.getMessage(report.getKey(), report.getDesc(), report.getValues());
        if (msg != null) {
          StringBuffer sb = new StringBuffer("");
          sb.append("<span ");
          if (getMsgCss() != null) {
            sb.append("class=\"").append(getMsgCss()).append("\"");
          }
          sb.append(">");
          sb.append(msg);
          sb.append("</span><br>");
          ResponseUtils.write(pageContext, sb.toString());
        }

      }// while
    }
    // Continue processing this page
    return (BodyTagSupport.EVAL_BODY_BUFFERED);
  }// doStartTag

  public int doEndTag() throws JspException {
    return (EVAL_PAGE);
  }// doEndTag

  public void release() {
    super.release();
    // Puts name back to its default, along with property, so a reused instance looks up the
    // standard attribute again.
    name = "jframe.error";
    property = null;
  }
}
