package net.privatra.web.taglib.html;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import net.privatra.beanutil.PropertyUtilFactory;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract base class for runtime field tags.
 */

public abstract class BaseFieldTag extends BaseInputTag {

  // ------------------------------------------------------------- Properties

  private static MessageResources messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");
  private static Log log = LogFactory.getLog(BaseFieldTag.class);

  // 标签属性
  private String accept = null;

  private String beanName = Constants.BEAN_KEY;
  
  /**
   * Name of the rendered input element. 必须的。
   */
  private String name;

  private boolean redisplay = true;

  /**
   * Specify the HTML element type to render. 必需的。entry的类型(text,password...)
   */
  private String type = null;

  /*
   * 标签声明周期
   */
  // ----------------------------------------- Public Methods

  public int doStartTag() throws JspException {
    // Initialize local data
    StringBuffer results = new StringBuffer();

    /*
     * <input type="text" name="hidServi" size="50" value="KYT" maxlength=""
     * onkeydown=" if(event.shiftKey) var asc = event.keyCode; if((asc < 65 ||
     * asc > 90)) event.returnValue = false" ondblclick="return myDblClick()"
     * onclick=""
     */

    // 页面entry文本框开始的标签决策部分
    // 构造HTML: <input type=""
    results.append("<input type=\"");
    results.append(this.type);
    results.append("\" name=\"");
    // 如果设置了indexed=true
    // 结果如: <input type="" name="cart[0].
    if (super.indexed) {
      super.prepareIndex(results, this.beanName);
    }
    results.append(getName());
    results.append("\""); // name="one"

    if (getAccesskey() != null) {
      results.append(" accesskey=\"");
      results.append(getAccesskey());
      results.append("\"");
    }
    if (this.accept != null) {
      results.append(" accept=\"");
      results.append(this.accept);
      results.append("\"");
    }
    if (getMaxlength() != null) {
      results.append(" maxlength=\"");
      results.append(getMaxlength());
      results.append("\"");
    }
    if (getCols() != null) {
      results.append(" size=\"");
      results.append(getCols());
      results.append("\"");
    }
    if (getTabindex() != null) {
      results.append(" tabindex=\"");
      results.append(getTabindex());
      results.append("\"");
    }
    // 结果如: <input type="" name="cart[0].one" accesskey="" accept="" maxlength="50"
    // size="10" tabindex="1" value="

    // 页面entry文本框是否需要value的标签决策部分
    results.append(" value=\"");
    if (getValue() != null) { // 如果有value标签属性,则设置为标签属性
      results.append(ResponseUtils.filter(getValue()));
    }
    else { // 否则 若允许重新显示或者不是 password类型
      if (this.redisplay || !"password".equals(this.type)) {
        // 在对应的属性<prop>中取值 ps:getProperty()
        // 默认是将该值设置为该表单元素的value
        Object value = this.getValueByProperty(); // BUG，若输入非法 抛异常
       
        String valueStr = "";
        // 如果是multi多选项的checkbox的"hidden"型 取出属性的所有值
        if ((value instanceof String[]) && this.type.equals("hidden")) {
          String[] values = (String[]) value;
          for (int i = 0; i < values.length; i++) {
            valueStr = valueStr + values[i] + ",";
          }
          // 去掉末尾的逗号
          if (valueStr.length() > 0) {
            valueStr = valueStr.substring(0, valueStr.length() - 1);
          }
          // 结果如： <input type="hidden" value="cart[0].one">
          results.append(ResponseUtils.filter(valueStr));
        }
        else { // 其他输入(text/hidden/password)的value都是直接在对应的属性中取值，设置
          // 使属性(property)的值不能包含""
          results.append(ResponseUtils.filter(value.toString()));
        }
      }
    }
    // 结果如: <input type="" name="cart[0].one" accesskey="" accept="" maxlength="50"
    // size="10" tabindex="1" value="test"
    results.append("\""); // value="test"

    // 中间层eventHandler标签决策
    // 结果如: <input type="" name="cart[0].one" accesskey="" accept="" maxlength="50"
    // size="10" tabindex="1" value="test" onfoucus="" onmouseover=""
    results.append(prepareEventHandlers());

    // 中间层style标签决策
    // 结果如: <input type="" name="cart[0].one" accesskey="" accept="" maxlength="50"
    // size="10" tabindex="1" value="test" onfoucus="" onmouseover="" style="" class=""
    results.append(prepareStyles());

    // 截止标签决策
    // 结果如: <input type="" name="cart[0].one" accesskey="" accept="" maxlength="50"
    // size="10" tabindex="1" value="test" onfoucus="" onmouseover="" style="" class=""
    results.append(getElementClose());

    // Print this field to our output writer
    ResponseUtils.write(pageContext, results.toString());
    // Continue processing this page
    return (EVAL_BODY_BUFFERED);
  }

  public String getAccept() {
    return this.accept;
  }

  public String getBeanName() {
    return (this.beanName);
  }

  public String getName() {
    return this.name;
  }

  public boolean getRedisplay() {
    return (this.redisplay);
  }

  /**
   * Return the HTML element type to render.
   */
  public String getType() {
    return (this.type);
  }

  /**
   * Return the specified property value from the specified bean.
   * @throws JspException
   */
  protected Object getValueByProperty() throws JspException {

    // Look up the requested bean (if necessary)
    Object bean = RequestUtils.lookup(pageContext, beanName, null);
    if (bean == null) {
      JspException exception = new JspException(messages.getMessage(LocaleUtils
          .getCurrentLocale((HttpServletRequest) pageContext.getRequest()), "beanName.notfound", beanName));
      log.error("beanName.notfound:"+exception.toString());
      throw exception;
    }

    // Access the requested property
    Object value = null;
    if (getProperty().startsWith(Constants.SYMBOL)) {
      value = PropertyUtilFactory.getInstance("ognl").getObjectByKey(bean, getProperty().substring(1));
    }
    else {
      value = PropertyUtilFactory.getInstance("prop").getObjectByKey(bean, getProperty());
    }

    if (value == null) {
      value = "";
    }
    return value;

  }


  public void release() {

    super.release();
    this.accept = null;
    this.name = null;
    this.beanName = Constants.BEAN_KEY;
    this.redisplay = true;
    this.type = null;

  }

  public void setAccept(String accept) {
    this.accept = accept;
  }

  public void setBeanName(String beanName) {
    this.beanName = beanName;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setRedisplay(boolean redisplay) {
    this.redisplay = redisplay;
  }

  public void setType(String type) {
    this.type = type;
  }

}
// end BaseFieldTag
