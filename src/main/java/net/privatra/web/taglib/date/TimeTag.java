/*
 * Renders an hour-minute picker, with an optional seconds field, as one input group: a hidden
 * input holds the compact time value, and visible hour, minute and second text fields sit beside
 * two step buttons. A script line creates the page-side object that the fields' event handlers
 * call. doStartTag seeds hour, minute and second from the current clock. outScript then overwrites
 * them from the value attribute or from a bean property when one is given, so the two must run in
 * that order on the same instance. Seconds appear only when hasecond is exactly "true".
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
 * Title: 时间选择器标签
 * </p>
 * <p>
 * 输入为时间，有0～23小时，0～59分钟，输入格式为“HHmmss”，显示形式分两种，无秒“HH:mm”，有秒“HH:mm:ss”</p>
 * <p>
 * <timesel:time name="fd4x" property="bean.fd4x"/>
 * </p>
 * <p>
 * hasecond：标识是否显示秒
 * </p>
 */

public class TimeTag extends BaseInputTag {

    private static Log log = LogFactory.getLog(TimeTag.class);
    private static MessageResources messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");

    private String name = null;
    private String value = null;
    /**
     * Compared case-sensitively with "true"; any other text, including "TRUE", hides the second
     * field and drops seconds from the default hidden value.
     */
    private String hasecond = "false";//是否有秒
    /**
     * Key under which getValueByProperty looks up the bean that the property path is read from.
     */
    private String beanName = Constants.BEAN_KEY;
    private GregorianCalendar calendar = new GregorianCalendar();
    private Date oDate = new Date();
    /**
     * Two-digit strings shared by doStartTag, which fills them from the clock, and outScript,
     * which may replace them and writes them into the visible fields.
     */
    private String hour;
    private String minute;
    private String second;

    /**
     * 输出对象标签界面
     */
    public int doStartTag() throws JspException {
	// oDate is taken afresh for each use of this (pooled) tag object, so the default hour, minute
	// and second show the current time.
	oDate = new Date();
	calendar.setTime(oDate);
	hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
	minute = String.valueOf(calendar.get(Calendar.MINUTE));
	second = String.valueOf(calendar.get(Calendar.SECOND));
	int intHour = calendar.get(Calendar.HOUR_OF_DAY);
	int intMinute = calendar.get(Calendar.MINUTE);
	int intSecond = calendar.get(Calendar.SECOND);
	// For 9:05:03 the calendar gives 9, 5 and 3, which become "09", "05" and "03"; HOUR_OF_DAY
	// keeps the hour in the range 0 to 23.
	if (intHour < 10)
	    hour = "0" + hour;
	if (intMinute < 10)
	    minute = "0" + minute;
	if (intSecond < 10)
	    second = "0" + second;
	// The markup is written before the script, but its handlers run only on user events, after the
	// script written next has created the object they call.
	ResponseUtils.write(pageContext, outScript());
	ResponseUtils.write(pageContext, outjs());
	return EVAL_BODY_BUFFERED;
    }

    /**
     * 释放资源
     */
    public void release() {
	// Only superclass state is reset here; name, value and hasecond keep what they held.
	super.release();
    }

    /**
     * 构造Html对象标签
     */
    protected String outScript() throws JspException {
	StringBufferTool sb = new StringBufferTool(new StringBuffer());
	sb.appendln("<div align=left class=\"adjust\">");
	sb.appendln("<input type=\"hidden\"");
	if (name != null) {
	    sb.append(" name=\"" + name + "\"");
	    sb.append(" id=\"" + name + "\"");
	}
	sb.append(" value=\"");
	// getValue is trimmed, so a value of only spaces counts as unset and falls through to the
	// property or the clock.
	if (getValue() != null && !"".equals(getValue())) {// 初始化时用
	    Object value = getValue();
	    // A value shorter than four characters leaves the clock-based fields in place, while the
	    // hidden input still gets the raw value.
	    if (value.toString().length() >= 4) {
		// For "093005" the hour is "09" and the minute is "30"; the hour is taken as written, with
		// no padding or range check.
		hour = value.toString().substring(0, 2);
		minute = value.toString().substring(2, 4);
		// The minute characters must be digits, or parseInt throws NumberFormatException out of
		// the tag.
		int intMinute = Integer.parseInt(minute);
		if (intMinute < 10)
		    minute = "0" + intMinute;
		// With seconds shown, the value needs at least six characters, or substring throws;
		// "093005" gives the second "05".
		if ("true".equals(hasecond)) {
		    second = value.toString().substring(4, 6);
		    int intSecond = Integer.parseInt(second);
		    if (intSecond < 10)
			second = "0" + intSecond;
		}
	    }
	    // The hidden input keeps the trimmed value as given, escaped by filter, rather than the
	    // re-padded parts.
	    sb.append(ResponseUtils.filter(getValue()));
	} else if (getProperty() != null && !"".equals(getProperty())) {// 绑定某object的属性时用
	    // getValueByProperty turns a null property into "", which fails the length test, so the
	    // clock time stays shown and an empty hidden value is written.
	    Object value = getValueByProperty();
	    if (value.toString().length() >= 4) {
		hour = value.toString().substring(0, 2);
		minute = value.toString().substring(2, 4);
		// The rest of the string is kept as the second; for "0905" this is "", and the minute "05"
		// goes through parseInt to "5" and is padded back to "05".
		second = value.toString().substring(4, value.toString().length());
		minute = String.valueOf(Integer.parseInt(minute));
		int intMinute = Integer.parseInt(minute);
		if (intMinute < 10)
		    minute = "0" + minute;
		// With seconds shown, the second is re-read from characters four and five, so the property
		// value then needs at least six characters.
		if ("true".equals(hasecond)) {
		    second = value.toString().substring(4, 6);
		    int intSecond = Integer.parseInt(second);
		    if (intSecond < 10)
			second = "0" + intSecond;
		}
	    }
	    sb.append(ResponseUtils.filter(value.toString()));
	} else {
	    // With neither value nor property set, the hidden value is the padded clock time: "140703"
	    // with seconds or "1407" without.
	    sb.append("true".equals(hasecond) ? hour + minute + second : hour + minute);
	}
	sb.append("\" >");
	// The button block is placed further right when the second field is rendered.
	sb.appendln("<div style=\"position:relative;left:" + ("true".equals(hasecond) ? "74" : "48") + ";top:1;\">");
	// Every handler calls methods on the script variable named name plus "Obj", so it must match
	// the variable outjs declares. saveTime gets the element before the button's div and values
	// reached by counting siblings after it, so adding or reordering elements there changes what
	// is read. The seconds argument is null when no second field is written.
	sb.appendln("<button style=\"left:0;top:0;\"  conf=\"1,1,100,\" onclick=\""
		+ name
		+ "Obj"
		+ "._uper(this);"
		+ name
		+ "Obj"
		+ ".saveTime(this.parentElement.previousSibling,this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value,"
		+ ("true".equals(hasecond) ? "this.parentElement.nextSibling.nextSibling.nextSibling.nextSibling.nextSibling.value" : "null") + ");\""
		+ "  onmousedown=\"" + name + "Obj" + "._conti_uper(this);" + name + "Obj" + ".saveTime(this.parentElement.previousSibling,this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value,"
		+ ("true".equals(hasecond) ? "this.parentElement.nextSibling.nextSibling.nextSibling.nextSibling.nextSibling.value" : "null") + ");\"" + " onmouseout=\"" + name + "Obj" + "._stop_inch();\" onmouseup=\"" + name + "Obj" + "._stop_inch();\">5</button>");
	sb.appendln("<button style=\"left:0;top:9;\"  onclick=\"" + name + "Obj" + "._downer(this);" + name + "Obj" + ".saveTime(this.parentElement.previousSibling,this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value,"
		+ ("true".equals(hasecond) ? "this.parentElement.nextSibling.nextSibling.nextSibling.nextSibling.nextSibling.value" : "null") + ");\"" + "  onmousedown=\"" + name + "Obj" + "._conti_downer(this);" + name + "Obj" + ".saveTime(this.parentElement.previousSibling,this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value,"
		+ ("true".equals(hasecond) ? "this.parentElement.nextSibling.nextSibling.nextSibling.nextSibling.nextSibling.value" : "null") + ");\"" + " onmouseout=\"" + name + "Obj" + "._stop_inch();\" onmouseup=\"" + name + "Obj" + "._stop_inch();\">6</button>");
	sb.appendln("</div>");
	// Double-clicking a field empties it, the hidden input and the other fields, found by the ids
	// name plus "_hour", "_minute" and "_second".
	sb.append("<input type=\"text\" id=\"" + name + "_hour" + "\" maxlength=2 style=\"border-right:0px;width:20;\" onclick=\"" + name + "Obj" + "._selthis(this);\" onchange=\"" + name + "Obj" + ".doHourBlurInHM(this);\"  conf=\"1,00,23,\" value=\"" + ResponseUtils.filter(hour) + "\" ondblclick=\"javascript:this.value='';document.getElementById('"
		+ name + "').value='';document.getElementById('" + name + "_minute').value='';document.getElementById('" + name + "_second').value='';\"><INPUT TYPE=\"text\"  value=\":\" readonly " + "style=\"width:10;border-right:0px;border-left:0px;\" unselectable=\"on\">");
	sb.append("<input type=\"text\" id=\"" + name + "_minute" + "\" onchange=\"" + name + "Obj" + ".doMinuteBlurInHM(this);\" maxlength=2  value=\"" + minute + "\" ondblclick=\"javascript:this.value='';document.getElementById('" + name + "').value='';document.getElementById('"
		+ name + "_hour').value='';document.getElementById('" + name + "_second').value='';\"" + " style=\"border-left:0px;width:16;border-right:0px;\" onclick=\"" + name + "Obj" + "._selthis(this);\" conf=\"1,00,59,\">");
	if ("true".equals(hasecond)) {
	    sb.append("<INPUT TYPE=\"text\"  value=\":\" readonly style=\"width:10;border-right:0px;border-left:0px;\" unselectable=\"on\">"
		    + "<input type=\"text\" id=\"" + name + "_second" + "\" onchange=\"" + name + "Obj" + ".doSecondBlurInHM(this);\" maxlength=2  value=\"" + second + "\" ondblclick=\"javascript:this.value='';document.getElementById('" + name + "').value='';document.getElementById('"
		    + name + "_minute').value='';document.getElementById('" + name + "_hour').value='';" + "\""
		    + " style=\"border-left:0px;border-right:0px;width:16;\" onclick=\"" + name + "Obj" + "._selthis(this);\" conf=\"1,0,59,\">");
	}
	sb.append("<INPUT TYPE=\"text\"  value=\"\" readonly style=\"width:18;border-left:0px;\" unselectable=\"on\"" + ">");
	sb.append("</div>");
	return sb.toString();
    }

    /**
     * 构造JS对象
     * 
     * @return String
     */
    protected String outjs() {
	StringBufferTool sbt = new StringBufferTool(new StringBuffer());
	sbt.appendln("<script language=\"javascript\">");
	// This Calendar is a constructor of the page's own script, not java.util.Calendar; it receives
	// the tag's name, the same prefix used for the field ids.
	sbt.appendln("var " + name + "Obj=new Calendar(\"" + name + "\");");// 生成日历的对象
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
	// "ognl" utility; any other property goes to the "prop" utility as written.
	if (getProperty().startsWith(Constants.SYMBOL)) {
	    value = PropertyUtilFactory.getInstance("ognl").getObjectByKey(bean, getProperty().substring(1));
	} else {
	    value = PropertyUtilFactory.getInstance("prop").getObjectByKey(bean, getProperty());
	}
	// Null becomes "" so that callers can call toString without a check.
	if (value == null)
	    value = "";
	return value;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.privatra.web.taglib.html.BaseInputTag#getValue()
     */
    public String getValue() {
	// Trimming means " 0930 " is handled as "0930".
	if (value == null)
	    return null;
	return value.trim();
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.privatra.web.taglib.html.BaseInputTag#setValue(java.lang.String)
     */
    public void setValue(String string) {
	value = string;
    }

    public String getMinute() {
	return minute;
    }

    /**
     * doStartTag overwrites minute on every use, so a value set here is replaced before rendering.
     */
    public void setMinute(String string) {
	minute = string;
    }

    public String getName() {
	return name;
    }

    public void setName(String string) {
	name = string;
    }

    public String getBeanName() {
	return beanName;
    }

    public void setBeanName(String string) {
	beanName = string;
    }

    /**
     * @return returns the hasecond.
     */
    public String getHasecond() {
	return hasecond;
    }

    /**
     * @param hasecond
     *                The hasecond to set.
     */
    public void setHasecond(String hasecond) {
	this.hasecond = hasecond;
    }

}
