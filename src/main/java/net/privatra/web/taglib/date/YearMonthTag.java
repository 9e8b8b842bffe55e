/*
 * Renders a year-month picker as a hidden input holding the compact "yyyyMM" value, a four-digit
 * year field and a two-digit month field with localized labels, and two step buttons. A script
 * line creates the page-side object their handlers call. doStartTag fills year and month from the
 * current date before outScript runs. outScript replaces them only when the value attribute or a
 * bound bean property has exactly six characters. The hidden value is taken from the given value
 * first, then the property value, then the current year and month.
 */
package net.privatra.web.taglib.date;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import net.privatra.beanutil.PropertyUtilFactory;
import net.privatra.web.taglib.html.BaseInputTag;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * <p>
 * Title: 年月选择器标签
 * </p>
 * <p>
 * 如果要Data(年月的初始化，或是绑定某javabean的属性)，则需要如下配置：<br>
 * 1. 年月的初始化时,配置value属性，格式为“yyyyMM”<br>
 * <timesel:YearMonth name="fd4x" value="200601" />
 * <br>
 * 2.要绑定某javabean的属性,配置property属性<br>
 * <timesel:YearMonth name="fd4x" property="bean.fd4x"/>
 */

public class YearMonthTag extends BaseInputTag {

    private static Log log = LogFactory.getLog(DateTag.class);
    private static MessageResources messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");

    private String name = null;

    /**
     * Shared by doStartTag and outScript; each path that sets month pads it to two digits.
     */
    private String year;
    private String month;
    private String beanName = Constants.BEAN_KEY;

    private Date oDate = new Date();
    private GregorianCalendar calendar = new GregorianCalendar();

    /**
     * 输出对象标签界面
     */
    public int doStartTag() throws JspException {
	oDate = new Date();
	calendar.setTime(oDate);
	year = String.valueOf(calendar.get(Calendar.YEAR));
	// Calendar.MONTH counts from 0, so 1 is added; month 7 then becomes "07" after padding.
	int monthint = calendar.get(Calendar.MONTH) + 1;
	month = String.valueOf(monthint);
	if (monthint < 10)
	    month = "0" + month;
	// The markup comes first, but its handlers run only on user events, after the script written
	// next has created their object.
	ResponseUtils.write(pageContext, outScript());
	ResponseUtils.write(pageContext, outjs());
	return EVAL_BODY_BUFFERED;
    }

    /**
     * 释放资源
     */
    public void release() {
	// Only superclass state is reset; name and beanName keep their values.
	super.release();
    }

    /**
     * 构造Html对象标签
     */
    protected String outScript() throws JspException {
	StringBufferTool sb = new StringBufferTool(new StringBuffer());
	// The request is used only to pick the locale for the year and month labels.
	HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
	sb.appendln("<div align=left class=\"adjust\">");
	sb.appendln("<input type=\"hidden\"");
	if (name != null) {
	    sb.append(" name=\"" + name + "\"");
	    sb.append(" id=\"" + name + "\"");
	}
	sb.append(" value=\"");
	if (getValue() != null && !"".equals(getValue())) {//初始化数据时用
	    Object value = getValue();
	    // Only a six-character value updates the fields; any other length leaves the current year
	    // and month shown, while the hidden input still gets the raw trimmed value.
	    if (value.toString().length() == 6) {
		year = value.toString().substring(0, 4);
		month = value.toString().substring(4, 6);
		// The month goes through parseInt and back, so "07" becomes 7 and is padded again to "07";
		// non-digit characters make parseInt throw NumberFormatException. The year part is kept
		// unchecked.
		month = String.valueOf(Integer.parseInt(month));
		int intMonth = Integer.parseInt(month);
		if (intMonth < 10)
		    month = "0" + month;
	    }
	    sb.append(ResponseUtils.filter(getValue()));
	} else if (getProperty() != null && !"".equals(getProperty())) {//绑定某javabean的属性
	    Object value = getValueByProperty();
	    // A null property arrives as ""; like any length other than six, it writes the current
	    // year and month into the hidden input in place of the property value.
	    if (value.toString().length() == 6) {
		year = value.toString().substring(0, 4);
		month = value.toString().substring(4, 6);
		month = String.valueOf(Integer.parseInt(month));
		int intMonth = Integer.parseInt(month);
		if (intMonth < 10)
		    month = "0" + month;
		sb.append(ResponseUtils.filter(value.toString()));
	    } else {
		sb.append(year + month);
	    }
	} else {
	    sb.append(year + month);
	}
	sb.append("\" >");
	// Every handler calls methods on the script variable named name plus "Obj". saveYearMonth gets
	// the element before the button's div and values reached by counting siblings after it, so
	// inserting or reordering elements there changes what it reads.
	sb.appendln("<div style=\"position:relative;left:78;top:1;\">");
	sb.appendln("<button style=\"left:0;top:0;\"  conf=\"1,1,100,\" onclick=\""
		+ name
		+ "Obj"
		+ "._uper(this);"
		+ name
		+ "Obj"
		+ ".saveYearMonth(this.parentElement.previousSibling,this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value);\""
		+ "  onmousedown=\"" + name + "Obj" + "._conti_uper(this);" + name + "Obj" + ".saveYearMonth(this.parentElement.previousSibling,this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value);\"" + " onmouseout=\"" + name + "Obj" + "._stop_inch();\" onmouseup=\"" + name + "Obj" + "._stop_inch();\">5</button>");
	sb.appendln("<button style=\"left:0;top:9;\"  onclick=\"" + name + "Obj" + "._downer(this);" + name + "Obj" + ".saveYearMonth(this.parentElement.previousSibling,this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value);\"" + "  onmousedown=\"" + name + "Obj"
		+ "._conti_downer(this);" + name + "Obj" + ".saveYearMonth(this.parentElement.previousSibling,this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value);\"" + " onmouseout=\"" + name + "Obj" + "._stop_inch();\" onmouseup=\"" + name + "Obj"
		+ "._stop_inch();\">6</button>");
	sb.appendln("</div>");

	// Double-clicking either field empties it, the other field and the hidden input, found by the
	// ids name plus "_year" and "_month".
	sb.append("<input type=\"text\" id=\"" + name + "_year" + "\" maxlength=4 style=\"border-right:0px;width:35;\" onclick=\"" + name + "Obj" + "._selthis(this);\" onchange=\"" + name + "Obj"
		+ ".doYearBlurInYM(this);\"  conf=\"1,1900,9999,\" value=\"" + ResponseUtils.filter(year) + "\" ondblclick=\"javascript:this.value='';document.getElementById('" + name + "').value='';document.getElementById('" + name + "_month').value='';" + "\""
		+ "><INPUT TYPE=\"text\"  value=\"" + messages.getMessage(LocaleUtils.getCurrentLocale(req), "date.year") + "\" readonly " + "style=\"width:14;border-right:0px;border-left:0px;\" unselectable=\"on\">");
	// The read-only boxes after each field show the localized "date.year" and "date.month"
	// messages as labels.
	sb.appendln("<input type=\"text\" id=\"" + name + "_month" + "\" onchange=\"" + name + "Obj" + ".doMonthBlurInYM(this);\" maxlength=2  value=\"" + month + "\" ondblclick=\"javascript:this.value='';document.getElementById('" + name + "').value='';document.getElementById('" + name + "_year').value='';"
		+ "\"" + " style=\"border-left:0px;width:18;border-right:0px;\" onclick=\"" + name + "Obj" + "._selthis(this);\" conf=\"1,1,12,\"><INPUT TYPE=\"text\"  value=\"" + messages.getMessage(LocaleUtils.getCurrentLocale(req), "date.month") + "\" readonly style=\"width:27;border-left:0px;\" "
		+ "unselectable=\"on\">");
	sb.appendln("</div>");
	/*******************************************************************
	 * 输入的控件包括年，月，用空的text来隔开 *******************************************************************
	 */
	return sb.toString();
    }

    /**
     * 构造JS对象
     * @return String
     */
    protected String outjs() {
	StringBufferTool sbt = new StringBufferTool(new StringBuffer());
	sbt.appendln("<script language=\"javascript\">");
	// This Calendar is the page script's constructor, not java.util.Calendar; the variable it is
	// assigned to must keep the name plus "Obj" form used by the handlers above.
	sbt.appendln("var " + name + "Obj=new Calendar(\"" + name + "\");");//生成日历的对象
	sbt.appendln("</script>");
	return sbt.toString();
    }

    /**
     * 获得绑定对象的属性值
     */
    protected Object getValueByProperty() throws JspException {
	Object value = null;
	// The bean is looked up by beanName with no scope given; a missing bean is logged and raised
	// as a JspException carrying the localized "beanName.notfound" message.
	Object bean = RequestUtils.lookup(pageContext, beanName, null);
	if (bean == null) {
	    JspException exception = new JspException(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()), "beanName.notfound", beanName));
	    log.error("beanName.notfound:" + exception.toString());
	    throw exception;
	}
	// A property starting with Constants.SYMBOL has that prefix stripped and is read with the
	// "ognl" utility; any other property goes to the "prop" utility unchanged.
	if (getProperty().startsWith(Constants.SYMBOL)) {
	    value = PropertyUtilFactory.getInstance("ognl").getObjectByKey(bean, getProperty().substring(1));
	} else {
	    value = PropertyUtilFactory.getInstance("prop").getObjectByKey(bean, getProperty());
	}
	// Null becomes "" so that outScript can call toString and test the length without a check.
	if (value == null)
	    value = "";
	return value;
    }

    public String getBeanName() {
	return beanName;
    }

    public void setBeanName(String string) {
	beanName = string;
    }

    public String getName() {
	return name;
    }

    public void setName(String string) {
	name = string;
    }

}
