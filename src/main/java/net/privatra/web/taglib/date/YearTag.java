/*
 * Renders a year picker for a JSP page: a hidden input holding the value, up and down buttons, a
 * four-character year text field and a read-only localized label, followed by a script that
 * creates the client-side object the buttons call. doStartTag first sets the year to the current
 * calendar year. outScript may then replace it from the value attribute or from a bean property,
 * and the markup is written before the tag body is evaluated. Every element id and event handler
 * is built from the name attribute, so name ties the markup, the script object and the hidden
 * field together.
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

public class YearTag extends BaseInputTag {
	private static Log log = LogFactory.getLog(YearTag.class);
	private static MessageResources messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");  
	
	private  String name   = null;
	private String year;
	/**
	 * Attribute name of the bean that getValueByProperty looks up when the property attribute is
	 * used; defaults to Constants.BEAN_KEY.
	 */
	private String beanName = Constants.BEAN_KEY;
	private Date oDate =new Date();
	private GregorianCalendar   calendar = new GregorianCalendar();   
	
	/**
	 * Resets the year to today's year on every call, because the field may still hold a year set
	 * by outScript during an earlier use of this instance. EVAL_BODY_BUFFERED lets the body be
	 * buffered after the picker has been written.
	 */
	public int doStartTag() throws JspException {		 
		oDate = new Date();
		calendar.setTime(oDate);
		year = String.valueOf(calendar.get(Calendar.YEAR));		
		
		// Markup goes out before the script; the script defines the <name>Obj variable that the
		// button and field handlers call only when events fire.
		ResponseUtils.write(pageContext, outScript());
		ResponseUtils.write(pageContext, outjs());
		
		return EVAL_BODY_BUFFERED;
	}

	public void release() {
		super.release();
	}
	
	protected String outScript() throws JspException{
		StringBufferTool sb = new StringBufferTool(new StringBuffer());		 
		HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
		
		sb.appendln("<div align=left class=\"adjust\">");
		
		sb.appendln("<input type=\"hidden\"");
		if (name != null){ 
			sb.append(" name=\"" + name + "\"");
			sb.append(" id=\"" + name + "\"");			
		}
		Object value;
		sb.append(" value=\"");
		// The value comes from a non-empty value attribute first, then from a non-empty property
		// read from the bean, and otherwise from the current year. For a property value of
		// "2015-06-30" the hidden input gets the whole string and the text field gets "2015". A
		// property value shorter than four characters leaves the text field on the current year.
		if (getValue() != null && !"".equals(getValue())){
			value = getValue();
			// The value attribute is taken whole as the year, without the four-character cut that
			// property values get.
			year = value.toString();
			sb.append(ResponseUtils.filter(getValue()));
		}else if (getProperty() != null && !"".equals(getProperty())){
			value = getValueByProperty();
			if (value.toString().length() >= 4) year = value.toString().substring(0,4);
			sb.append(ResponseUtils.filter(value.toString()));
		}else{
			sb.append(year);
		}
		sb.append("\" >");
		
		sb.appendln("<div style=\"position:relative;left:48;top:1;\">");
		// Each button handler finds the hidden input as the previous sibling of the button div and
		// the year field as its next sibling, so these three elements must stay in this order.
		sb.appendln("<button style=\"left:0;top:0;\"  conf=\"1,1,100,\" onclick=\"" + name + "Obj" + "._uper(this);"
					+ name + "Obj" + ".saveYear(this.parentElement.previousSibling,this.parentElement.nextSibling.value);" + "\" "
					+ " onmousedown=\"" + name + "Obj" + "._conti_uper(this);" + name + "Obj" + ".saveYear(this.parentElement.previousSibling,this.parentElement.nextSibling.value);" + "\""
					+ " onmouseout=\"" + name + "Obj" + "._stop_inch();\" "
					+ "onmouseup=\"" + name + "Obj" + "._stop_inch();\">5</button>");
		sb.appendln("<button style=\"left:0;top:9;\"  onclick=\"" + name + "Obj" + "._downer(this);"
					+ name + "Obj" + ".saveYear(this.parentElement.previousSibling,this.parentElement.nextSibling.value);\" "
					+ " onmousedown=\"" + name + "Obj" + "._conti_downer(this);" + name + "Obj" + ".saveYear(this.parentElement.previousSibling,this.parentElement.nextSibling.value);\""
					+ " onmouseout=\"" + name + "Obj" + "._stop_inch();\" onmouseup=\""
					+ name + "Obj" + "._stop_inch();\">6</button>");			
		sb.appendln("</div>");
		
		// Double-clicking clears both this field and the hidden input, which is found by the id
		// equal to name.
		sb.appendln("<input type=\"text\" id=\""
					+ name + "_year\" maxlength=4 style=\"border-right:0px;width:35;\" onclick=\"" + name + "Obj" + "._selthis(this);\" "
					+ "onchange=\"" + name + "Obj" + ".doYearBlurInY(this);\" "
					+ " conf=\"1,1900,9999,\" value=\"" + ResponseUtils.filter(year) + "\" "
					+ "ondblclick=\"javascript:this.value='';document.getElementById('" + name + "').value='';" + "\""					 
					+ ">"
					+ "<INPUT TYPE=\"text\"  value=\"" + messages.getMessage(LocaleUtils.getCurrentLocale(req), "date.year1") + "\" readonly style=\"width:27;border-right:0px;border-left:0px;\" "
					+ "unselectable=\"on\">");
		
		sb.appendln("</div>");
		
		return sb.toString();
	}

	/**
	 * Emits a global script variable <name>Obj built by a client-side Calendar constructor that
	 * the page must already load; this is a script function, not java.util.Calendar.
	 */
	protected String outjs(){
		StringBufferTool sbt = new StringBufferTool(new StringBuffer());
		sbt.appendln("<script language=\"javascript\">");
		sbt.appendln("var " + name + "Obj=new Calendar(\"" + name + "\");");
		sbt.appendln("</script>");
		
		return sbt.toString();
	}
	
	/**
	 * Looks up the bean named beanName through RequestUtils; if none is found, logs and throws a
	 * JspException with a localized message. A property starting with Constants.SYMBOL loses that
	 * first character and is resolved by the "ognl" property util; any other property is resolved
	 * by the "prop" util.
	 */
	protected Object getValueByProperty() throws JspException {
		Object bean = RequestUtils.lookup(pageContext, beanName, null);
		if (bean == null){
			 JspException exception = new JspException(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()), "beanName.notfound", beanName));
			 log.error("beanName.notfound:" + exception.toString());
			 throw exception;
		}
		Object value=null;
		if(getProperty().startsWith(Constants.SYMBOL))
			value = PropertyUtilFactory.getInstance("ognl").getObjectByKey(bean,getProperty().substring(1));
		else
			value = PropertyUtilFactory.getInstance("prop").getObjectByKey(bean,getProperty());
		// A null result becomes an empty string, so outScript can call toString on the value.
		if (value == null)
		 value="";
		return (value);
	}
	
	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
