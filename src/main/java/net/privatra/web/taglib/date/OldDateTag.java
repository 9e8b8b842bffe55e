/*
 * Renders a JSP date picker: a text input with a calendar button, a hidden popup holding year,
 * month and time controls, and a script block that builds a client-side Calendar object named
 * after divname. doStartTag first widens sourceFormat and targetFormat when time fields are
 * requested. It then takes the initial text from value or else from the bean property, parses it
 * with sourceFormat and splits the result into the year through second fields. Next it writes
 * outScript or outScriptSecond, chosen by hasecond, followed by outjs; both read those fields, so
 * they give meaningful output only after doStartTag has set them. Every generated handler
 * addresses the page-level script variable named divname, so the markup and the script must share
 * that name.
 */
package net.privatra.web.taglib.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.jsp.JspException;

import net.privatra.beanutil.PropertyUtilFactory;
import net.privatra.web.taglib.html.BaseInputTag;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.Global;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;
import net.privatra.web.taglib.util.skin.SkinUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 显示html date
 * <p>
 * 显示一个文本框和日历按钮,单击日历按钮可以在页面上输出一个日历供选取日期使用
 */
public class OldDateTag extends BaseInputTag {

	/**
	 * 日志器
	 */
	private static Log log = LogFactory.getLog(OldDateTag.class);

	/**
	 * MessageResources
	 */
	private static MessageResources messages=MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");

	/**
	 * DIV名.
	 */
	private String divname = null;

	/**
	 * 属性名称
	 */
	private String name = null;
	
    /**
     * 缺省值
     */
    private String value=null;
    
    /**
     * 是否有时间域
     */
    private String hastime="false";
    
    /**
     * 是否显示秒
     */
    private String hasecond="false";    
    
    /**
     * 是否显示
     */
    private String display="true";
        
    /**
     * 显示框显示图片地址
     */
    private String imgUrl=null;
    
    /**
     * 日历允许的最大年份
     */
    private String maxYear="2100";
    
    /**
     * 日历允许的最小年份
     */
    private String minYear="1900";
        
    /**
     * zIndex序号
     */
    private String zindex="10";
    
    /**
     * 源日期格式:从属性中得到的日期从该格式转换为对象
     */
    private String sourceFormat=(Global.getString(Constants.DATE_DEFAULTFORMAT)==null)?"yyyy-MM-dd":Global.getString(Constants.DATE_DEFAULTFORMAT);
    
    /**
     * 标准日期格式:产生的日历和文本输入框中的日期使用该格式
     */
    private String targetFormat=(Global.getString(Constants.DATE_DEFAULTFORMAT)==null)?"yyyy-MM-dd":Global.getString(Constants.DATE_DEFAULTFORMAT);
    
    /**
     * bean名称
     */
	private String beanName=Constants.BEAN_KEY;
	
    /**
     * calendar
     */
    private GregorianCalendar calendar=new GregorianCalendar();
        
    /**
     * Decimal strings of the calendar fields set in doStartTag, without zero padding. month is
     * one-based and hour runs 0 to 23, so 14:07:09 in March yields month "3", hour "14", minute
     * "7" and second "9". outScript, outScriptSecond and outjs all read them.
     */
    private String year;
    private String month;
    private String day;
    private String hour;
    private String minute;
    private String second;
    
    /**
     * Written as the CSS position of the outer div, next to the z-index taken from zindex.
     */
    private String position="absolute";
    
    /**
     * When true, the text input gains an ondblclick that empties it, but only if no ondblclick is
     * set and the tag is not disabled.
     */
    private boolean dblclickClear=true;
    
    /**
     * An explicit imgUrl wins; otherwise the button image comes from SkinUtils, resolved from the
     * current request and the global setting "web.taglib.date.dateimg".
     */
    public String getImgUrl(){
    	if(imgUrl==null)
    	  return SkinUtils.getImage(pageContext.getRequest(),Global.getString("web.taglib.date.dateimg"));
    	else return imgUrl;
    }
        
	/**
	 * 开始输出标签
	 */
    @Override
    public int doStartTag() throws JspException{

    	// Defaults to the current moment, so an empty initial value opens the calendar on now.
    	Date oDate=new Date();
    	SimpleDateFormat df=new SimpleDateFormat();
    	
        // Only the exact string "true" widens the formats, and a format keeps its pattern as long
        // as it contains HH, hh or mm. Example: sourceFormat "yyyy-MM-dd" contains none of them,
        // so it becomes the global datetime default, or "yyyy-MM-dd HH:mm" when that setting is
        // unset. The new patterns are stored in the fields, so they outlive this call.
        if("true".equals(hastime)){
			if("false".equals(hasecond)){
				if((sourceFormat.indexOf("HH")==-1)&&(sourceFormat.indexOf("hh")==-1)&&(sourceFormat.indexOf("mm")==-1))
					sourceFormat=(Global.getString(Constants.DATETIME_DEFAULTFORMAT)==null)?"yyyy-MM-dd HH:mm":Global.getString(Constants.DATETIME_DEFAULTFORMAT);
				if((targetFormat.indexOf("HH")==-1)&&(targetFormat.indexOf("hh")==-1)&&(targetFormat.indexOf("mm")==-1))					
					targetFormat=(Global.getString(Constants.DATETIME_DEFAULTFORMAT)==null)?"yyyy-MM-dd HH:mm":Global.getString(Constants.DATETIME_DEFAULTFORMAT);
			}
			else{
				// With seconds requested the test also looks for ss, and the replacement is the
				// global datetime-with-seconds default, or "yyyy-MM-dd HH:mm:ss". A pattern that
				// already has mm but no ss is kept unchanged.
				if((sourceFormat.indexOf("HH")==-1)&&(sourceFormat.indexOf("hh")==-1)&&(sourceFormat.indexOf("mm")==-1)&&(sourceFormat.indexOf("ss")==-1))
					sourceFormat=(Global.getString(Constants.DATETIMESECOND_DEFAULTFORMAT)==null)?"yyyy-MM-dd HH:mm:ss":Global.getString(Constants.DATETIMESECOND_DEFAULTFORMAT);
				if((targetFormat.indexOf("HH")==-1)&&(targetFormat.indexOf("hh")==-1)&&(targetFormat.indexOf("mm")==-1)&&(targetFormat.indexOf("ss")==-1))					
					targetFormat=(Global.getString(Constants.DATETIMESECOND_DEFAULTFORMAT)==null)?"yyyy-MM-dd HH:mm:ss":Global.getString(Constants.DATETIMESECOND_DEFAULTFORMAT);
			}
		}
		
    	// Applied only after the widening above, so parsing uses the final sourceFormat.
    	df.applyPattern(getSourceFormat());
    	// An explicit value, trimmed by getValue, wins over the bean property, and a null property
    	// value arrives as "" from getValueByProperty. A whitespace-only value becomes "" here and
    	// still takes precedence over the property.
    	String initDate="";
    	if(this.getValue()!=null)  
    		initDate=this.getValue();
    	else if(getProperty()!=null)  
    		     initDate=getValueByProperty().toString().trim();
    	
		try {
				// An empty string skips parsing and leaves oDate at the current time.
				if(initDate!=null && !initDate.equals("")){
					// Without time fields, " 00:00:00" is appended before parsing.
					// DateFormat.parse(String) may stop before the end of the text, so with
					// "yyyy-MM-dd" the suffix is simply not consumed and the time is midnight.
					if("false".equals(hastime))
						oDate=df.parse(initDate+" 00:00:00");
					else oDate=df.parse(initDate);					
				}
		} catch (Exception ex) {
			JspException exception= new JspException(messages.getMessage("dateTag.defaultValue"));
			log.error("dateTag.defaultValue"+exception.toString());	
			throw exception;
		}
    	// The shared GregorianCalendar splits oDate into the separate fields that the markup and
    	// the script need.
    	calendar.setTime(oDate);
    	year=String.valueOf(calendar.get(Calendar.YEAR));
    	month=String.valueOf(calendar.get(Calendar.MONTH)+1);
    	day=String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    	hour=String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
    	minute=String.valueOf(calendar.get(Calendar.MINUTE));
    	second=String.valueOf(calendar.get(Calendar.SECOND));
    	    	
		// Only the exact string "false" selects the minute-precision markup; any other value,
		// "true" included, produces the variant with a seconds input.
		if("false".equals(hasecond))
	   		ResponseUtils.write(pageContext, outScript());
		else ResponseUtils.write(pageContext, outScriptSecond());
		// The script block is written after the markup, so the element with id divname comes
		// before it in the output.
		ResponseUtils.write(pageContext, outjs());
		// Asks the container to evaluate the tag body into a buffer.
		return EVAL_BODY_BUFFERED;
    }
    
    
	/**
     * 清除该标签以前可能被缓冲的状态信息
     */
    @Override
    public void release(){
		// Only the superclass state is reset; the fields of this class, including formats widened
		// by doStartTag, keep their values.
		super.release();
    }
    
    /**
     * 动态生成DivScript.
     */
    protected String outScript() throws JspException {
    StringBufferTool sb = new StringBufferTool(new StringBuffer());

	// display is compared case-insensitively: "false" or "FALSE" hides the whole widget, and every
	// other value shows it inline.
	String displaystr="display:inline;";
	
	if(display.equalsIgnoreCase("false")){
		displaystr="display:none;";
	}
    
	// A missing or non-numeric size makes Integer.valueOf throw NumberFormatException, so
	// inputSize falls back to 15.
	int inputSize=15;
	try{
		inputSize=Integer.valueOf(getSize());
	}catch(NumberFormatException e){
		  inputSize=15;
	}
	
    sb.append("<div id=\"" + divname + "\" align=\"left\" style=\"width:");
    // The outer width is (inputSize+5)*8 with a floor of 161, written without a unit. Size 15
    // gives 160, which is raised to 161, while size 20 gives 200.
    sb.append((inputSize+5)*8>161?(inputSize+5)*8:161);
    sb.appendln(";z-index:"+getZindex()+";position:"+getPosition()+";"+displaystr+"\">");
	sb.appendln("<div align=\"left\">");
	sb.append("<input size=\""); 
		
	// Without a size attribute the field is one character wider than the longer format:
	// "yyyy-MM-dd HH:mm" has 16 characters and gives size 17.
	if(getSize()!=null)
		sb.append(inputSize);
	else sb.append(sourceFormat.length()>targetFormat.length()?(sourceFormat.length()+1):targetFormat.length()+1);
	
	sb.append("\" maxlength=\"20\" ");
				    
	// When the global "web.taglib.date.hashidden" is "true" in any case, the visible input gets no
	// name and the hidden input written below carries it, so only the hidden field is submitted
	// under that name.
	if(Global.getString("web.taglib.date.hashidden")==null||!Global.getString("web.taglib.date.hashidden").equalsIgnoreCase("true"))
	   sb.append("name=\"" + name + "\"");

	if (getAccesskey() != null) {
		sb.append(" accesskey=\"");
		sb.append(getAccesskey());
		sb.append("\"");
	}

	// A readonly input gets no tabindex, while the calendar button below receives one regardless
	// of readonly.
	if ((getTabindex() != null) && (!getReadonly())) {
		sb.append(" tabindex=\"");
		sb.append(getTabindex());
		sb.append("\"");
	}
	
    // Uses the same source order as doStartTag, and the text goes through ResponseUtils.filter
    // before it enters the attribute.
    sb.append(" value=\"");
    if(this.getValue()!=null)  
    	sb.append(ResponseUtils.filter(this.getValue()));
    else if(getProperty()!=null){
    	Object value = getValueByProperty();

    	//非null,则写入历史数据内容
    	sb.append(ResponseUtils.filter(value.toString()));
    }
    sb.append("\"");

	// Generate any required event handlers
	sb.append(prepareEventHandlers());
	sb.append(prepareStyles());
	
	// An explicit non-empty ondblclick handler suppresses the clearing handler, and so do a
	// disabled tag and dblclickClear set to false.
	if (((getOndblclick() == null) || ("".equalsIgnoreCase(getOndblclick())))&&(!getDisabled())&& isDblclickClear()){
		sb.append(" ondblclick=\"");
	    sb.append("javascript:this.value='';");
        sb.append("\"");
	}

	sb.append(getElementClose());
	// The hidden input repeats the value logic of the visible one, so both start with the same
	// text.
	if(Global.getString("web.taglib.date.hashidden")!=null&&Global.getString("web.taglib.date.hashidden").equalsIgnoreCase("true")){
	   sb.append("<input type=hidden ");
	   if (name != null)
	      sb.append(" name=\"" + name + "\"");
	   sb.append(" value=\"");
	   if(this.getValue()!=null)  
	       sb.append(ResponseUtils.filter(this.getValue()));
	   else if(getProperty()!=null){
	        Object value = getValueByProperty();
	   	    //非null,则写入历史数据内容
	   	    sb.append(ResponseUtils.filter(value.toString()));
	    }
	   sb.append("\"");
	   sb.append(">");
	}
	// The button's onclick calls showDate on the script variable declared by outjs, so divname
	// must work both as an element id and as a JavaScript identifier.
	sb.appendln("<button  class=\"date_button\"");

	  if (getTabindex() != null) {
    		sb.append(" tabindex=\"");
    		sb.append(getTabindex());
    		sb.append("\"");
	 }
	  sb.append(" onclick=\""+divname+".showDate();\"");
	  
	  // Disabling the tag also disables the popup button, so the calendar cannot be opened.
	  if (getDisabled())
	  	  sb.append(" disabled=\"disabled\"");
	  
	  sb.append(">");
	  sb.appendln("<img src=\""+ this.getImgUrl()+"\">");
	  sb.appendln("</button></div>");
	
      sb.appendln("<div  class=\"date\" style=\"display:none;position:absolute;\">");
	  sb.appendln("<div class=\"datebackground\">");
	  sb.appendln("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"date_table\">");
	  sb.appendln(" <tr><td>");
	  sb.appendln(" <div class=\"adjust\" style=\"width:80px;\">");
	  sb.appendln("<div style=\"position:relative;left:47;top:2;\">");
	  // Each year button passes this.parentElement.nextSibling.value, the node right after the
	  // button div, so the year input has to stay immediately after that div.
	  sb.appendln("<button style=\"left:16;top:0;\"   onclick=\""+divname+"._uper(this);"+divname+".changeYearAndMonth(this.parentElement.nextSibling.value);\"  onmousedown=\""+divname+"._conti_uper(this);"+divname+".changeYearAndMonth(this.parentElement.nextSibling.value);\" onmouseout=\""+divname+"._stop_inch();\" onmouseup=\""+divname+"._stop_inch();\">5</button>");
	  sb.appendln("<button style=\"left:16;top:9;\"  onclick=\""+divname+"._downer(this);"+divname+".changeYearAndMonth(this.parentElement.nextSibling.value);\"  onmousedown=\""+divname+"._conti_downer(this);\" onmouseout=\""+divname+"._stop_inch();\" onmouseup=\""+divname+"._stop_inch();\">6</button> ");
	  sb.appendln("</div>");
	  // The conf attribute carries minYear and maxYear into the markup verbatim, each followed by
	  // a comma.
	  sb.appendln("<input type=\"text\" value=\""+year+"\" onblur=\""+divname+".doYearBlur(this);\" conf=\"1,"+minYear+","+maxYear+",\">");
	  sb.appendln("</div></td>");
	  sb.appendln("<td>");
	  sb.appendln("<select  size=\"1\" onchange=\""+divname+".changeYearAndMonth(null,this.options[this.selectedIndex].value)\">");	  
	  // The options carry values 1 to 12, and the one equal to month is marked selected. month
	  // must already be set by doStartTag, or Integer.parseInt fails.
	  String[] arrMon={"一月","二月","三月","四月","五月","六月","七月","八月","九月","十月","十一月","十二月"};
	  
	  for(int i=0;i<12;i++){
		  String selected="";
		  if(Integer.parseInt(month)==i+1) selected="selected";
	      sb.appendln("<option value=\""+(i+1)+"\" "+selected+">"+arrMon[i]+"</option>");
	  }	  
	  sb.appendln("</select>");
	  sb.appendln("</td></tr></table>");
	  sb.appendln("</div>");
	  sb.appendln("<div align=center class=\"datebackground\"></div>");
	  sb.appendln("<div style=\"width:100%;\" class=\"datebackground\">");
      // When hastime is "false", the time table is still generated but is hidden with an inline
      // style.
      String hastimestr="";
	  if("false".equals(hastime)) hastimestr=" style=\"display:none\"";
	  
	  sb.appendln("<table  border=\"0\" "+hastimestr+"  cellpadding=\"0\" cellspacing=\"0\" class=\"date_table\">");
	  sb.appendln("<tr><td >");
	  sb.appendln("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\"  class=\"date_time\">");
	  sb.appendln("<tr>");
	  sb.appendln("<td style=\"padding-left:3\">时间:</td>");
	  sb.appendln("<td>");
	  sb.appendln("<div class=\"adjust\">");
	  sb.appendln("<div style=\"position:relative;left:46;top:2;\">");
	  // The hour input is the parent div's next sibling, and three nextSibling hops skip the colon
	  // field to reach the minute input.
	  sb.appendln("<button style=\"left:0;top:0;\"  conf=\"1,1,100,\" onclick=\""+divname+"._uper(this);"+divname+".changeHourAndMinute(this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value);\"  onmousedown=\""+divname+"._conti_uper(this);"+divname+".changeHourAndMinute(this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value);\" onmouseout=\""+divname+"._stop_inch();\" onmouseup=\""+divname+"._stop_inch();\">5</button>");
	  sb.appendln("<button style=\"left:0;top:9;\"  onclick=\""+divname+"._downer(this);"+divname+".changeHourAndMinute(this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value);\"  onmousedown=\""+divname+"._conti_downer(this);"+divname+".changeHourAndMinute(this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value);\" onmouseout=\""+divname+"._stop_inch();\" onmouseup=\""+divname+"._stop_inch();\">6</button>");
	  sb.appendln("</div>");
	  // the inputs must stay adjacent: the buttons above reach them via nextSibling
	  sb.appendln("<input type=\"text\" maxlength=2 style=\"border-right:0px;width:23;padding-right:6\" onclick=\""+divname+"._selthis(this);\" onchange=\""+divname+".doHourBlur(this);\"  conf=\"1,0,23,\" value=\""+hour+"\"><INPUT TYPE=\"text\"  value=\":\" readonly style=\"width:4;border-right:0px;border-left:0px;\" unselectable=\"on\"><input type=\"text\" onchange=\""+divname+".doMiniteBlur(this);\" maxlength=2  value=\""+minute+"\" style=\"border-left:0px;width:36;\" onclick=\""+divname+"._selthis(this);\" conf=\"1,0,59,\">");
	  sb.appendln("</div>");
	  sb.appendln("</td></tr></table>");	  
	  sb.appendln("</td>");
	  // The confirm button calls saveValue on the same script variable.
	  sb.appendln("<td><span class=\"buttonskin\"><button  class=\"advbutton\" onclick=\""+divname+".saveValue();\" >确定</button></td>");
	  sb.appendln("</tr>");
	  sb.appendln("</table>");
	  sb.appendln("</div>");
	  // The iframe fills the popup box and sits behind its content at z-index -1.
	  sb.appendln("<iframe frameborder=0 style=\"width:100%;height:100%;top:0;position:absolute;z-index:-1;\"></iframe>");
	  sb.appendln("</div>");
      sb.appendln("</div>");
      	  
      return(sb.toString());
    }
    
    /**
     * 动态生成DivScript(可精确到秒）.
     */
    protected String outScriptSecond() throws JspException {
    // Produces the same widget as outScript, but with a seconds input added to the time row and
    // narrower hour and minute inputs.
    StringBufferTool sb = new StringBufferTool(new StringBuffer());

	String displaystr="display:inline;";
	
	if(display.equalsIgnoreCase("false")){
		displaystr="display:none;";
	}
    
	int inputSize=15;
	try{
		inputSize=Integer.valueOf(getSize());
	}catch(NumberFormatException e){
		  inputSize=15;
	}
	
    sb.append("<div id=\"" + divname + "\" align=\"left\" style=\"width:");
    sb.append((inputSize+5)*8>161?(inputSize+5)*8:161);
    sb.appendln(";z-index:"+getZindex()+";position:"+getPosition()+";"+displaystr+"\">");
	sb.appendln("<div align=\"left\">");
	sb.appendln("<input size=\""); 

	// Sizing differs from outScript: without a size attribute, formats of up to 17 characters give
	// the longer length plus one, while longer ones give 18. "yyyy-MM-dd HH:mm:ss" has 19
	// characters and so gives 18.
	if(getSize()!=null)
		sb.append(inputSize);
	else if(sourceFormat.length()<=17&&targetFormat.length()<=17)
		     sb.append(sourceFormat.length()>targetFormat.length()?(sourceFormat.length()+1):targetFormat.length()+1);
	    else {
	    	inputSize=18;
	    	sb.append(inputSize);
	    }
	
	sb.append("\" maxlength=\"20\" ");
				    
	if(Global.getString("web.taglib.date.hashidden")==null||!Global.getString("web.taglib.date.hashidden").equalsIgnoreCase("true"))
	   sb.append("name=\"" + name + "\"");

	if (getAccesskey() != null) {
		sb.append(" accesskey=\"");
		sb.append(getAccesskey());
		sb.append("\"");
	}

	if ((getTabindex() != null) && (!getReadonly())) {
		sb.append(" tabindex=\"");
		sb.append(getTabindex());
		sb.append("\"");
	}
	
    sb.append(" value=\"");
    if(this.getValue()!=null)  
    	sb.append(ResponseUtils.filter(this.getValue()));
    else if(getProperty()!=null){
    	Object value = getValueByProperty();

    	//非null,则写入历史数据内容
    	sb.append(ResponseUtils.filter(value.toString()));
    }
    sb.append("\"");

	// Generate any required event handlers
	sb.append(prepareEventHandlers());
	sb.append(prepareStyles());
	
	// Same double-click clearing rule as in outScript.
	if (((getOndblclick() == null) || ("".equalsIgnoreCase(getOndblclick())))&&(!getDisabled())&&isDblclickClear()){
		sb.append(" ondblclick=\"");
	    sb.append("javascript:this.value=''");
        sb.append("\"");
	}

	sb.append(getElementClose());
	// Hidden input handling matches outScript.
	if(Global.getString("web.taglib.date.hashidden")!=null&&Global.getString("web.taglib.date.hashidden").equalsIgnoreCase("true")){
	   sb.append("<input type=hidden ");
	   if (name != null)
	      sb.append(" name=\"" + name + "\"");
	   sb.append(" value=\"");
	   if(this.getValue()!=null)  
	       sb.append(ResponseUtils.filter(this.getValue()));
	   else if(getProperty()!=null){
	        Object value = getValueByProperty();
	   	    //非null,则写入历史数据内容
	   	    sb.append(ResponseUtils.filter(value.toString()));
	    }
	   sb.append("\"");
	   sb.append(">");
	}
	sb.appendln("<button  class=\"date_button\"");

	  if (getTabindex() != null) {
    		sb.append(" tabindex=\"");
    		sb.append(getTabindex());
    		sb.append("\"");
	 }
	  sb.append(" onclick=\""+divname+".showDate();\"");
	  
	  if (getDisabled())
	  	  sb.append(" disabled=\"disabled\"");
	  
	  sb.append(">");
	  sb.appendln("<img src=\""+ this.getImgUrl()+"\">");
	  sb.appendln("</button></div>");
	
      sb.appendln("<div  class=\"date\" style=\"display:none;position:absolute;\">");
	  sb.appendln("<div class=\"datebackground\">");
	  sb.appendln("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"date_table\">");
	  sb.appendln(" <tr><td>");
	  sb.appendln(" <div class=\"adjust\" style=\"width:80px;\">");
	  sb.appendln("<div style=\"position:relative;left:47;top:2;\">");
	  sb.appendln("<button style=\"left:16;top:0;\"   onclick=\""+divname+"._uper(this);"+divname+".changeYearAndMonth(this.parentElement.nextSibling.value);\"  onmousedown=\""+divname+"._conti_uper(this);"+divname+".changeYearAndMonth(this.parentElement.nextSibling.value);\" onmouseout=\""+divname+"._stop_inch();\" onmouseup=\""+divname+"._stop_inch();\">5</button>");
	  sb.appendln("<button style=\"left:16;top:9;\"  onclick=\""+divname+"._downer(this);"+divname+".changeYearAndMonth(this.parentElement.nextSibling.value);\"  onmousedown=\""+divname+"._conti_downer(this);\" onmouseout=\""+divname+"._stop_inch();\" onmouseup=\""+divname+"._stop_inch();\">6</button> ");
	  sb.appendln("</div>");
	  // Year and month controls are identical to those in outScript.
	  sb.appendln("<input type=\"text\" value=\""+year+"\" onblur=\""+divname+".doYearBlur(this);\" conf=\"1,"+minYear+","+maxYear+",\">");
	  sb.appendln("</div></td>");
	  sb.appendln("<td>");
	  sb.appendln("<select  size=\"1\" onchange=\""+divname+".changeYearAndMonth(null,this.options[this.selectedIndex].value)\">");	  
	  String[] arrMon={"一月","二月","三月","四月","五月","六月","七月","八月","九月","十月","十一月","十二月"};
	  
	  for(int i=0;i<12;i++){
		  String selected="";
		  if(Integer.parseInt(month)==i+1) selected="selected";
	      sb.appendln("<option value=\""+(i+1)+"\" "+selected+">"+arrMon[i]+"</option>");
	  }	  
	  sb.appendln("</select>");
	  sb.appendln("</td></tr></table>");
	  sb.appendln("</div>");
	  sb.appendln("<div align=center class=\"datebackground\"></div>");
	  sb.appendln("<div style=\"width:100%;\" class=\"datebackground\">");
      String hastimestr="";
	  if("false".equals(hastime)) hastimestr=" style=\"display:none\"";
	  
	  sb.appendln("<table  border=\"0\" "+hastimestr+"  cellpadding=\"0\" cellspacing=\"0\" class=\"date_table\">");
	  sb.appendln("<tr><td >");
	  sb.appendln("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\"  class=\"date_time\">");
	  sb.appendln("<tr>");
	  sb.appendln("<td style=\"padding-left:3\">时间:</td>");
	  sb.appendln("<td>");
	  sb.appendln("<div class=\"adjust\">");
	  sb.appendln("<div style=\"position:relative;left:60;top:2;\">");
	  // Five nextSibling hops from the parent div pass the hour, colon, minute and colon fields to
	  // reach the seconds input, whose value is the third argument to changeHourAndMinute.
	  sb.appendln("<button style=\"left:0;top:0;\"  conf=\"1,1,100,\" onclick=\""+divname+"._uper(this);"+divname+".changeHourAndMinute(this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.nextSibling.nextSibling.value);\"  onmousedown=\""+divname+"._conti_uper(this);"+divname+".changeHourAndMinute(this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.nextSibling.nextSibling.value);\" onmouseout=\""+divname+"._stop_inch();\" onmouseup=\""+divname+"._stop_inch();\">5</button>");
	  sb.appendln("<button style=\"left:0;top:9;\"  onclick=\""+divname+"._downer(this);"+divname+".changeHourAndMinute(this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.nextSibling.nextSibling.value);\"  onmousedown=\""+divname+"._conti_downer(this);"+divname+".changeHourAndMinute(this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.nextSibling.nextSibling.value);\" onmouseout=\""+divname+"._stop_inch();\" onmouseup=\""+divname+"._stop_inch();\">6</button>");
	  sb.appendln("</div>");
	  // the inputs must stay adjacent: the buttons above reach them via nextSibling
	  sb.appendln("<input type=\"text\" maxlength=2 style=\"border-right:0px;width:18;padding-right:6\" onclick=\""+divname+"._selthis(this);\" onchange=\""+divname+".doHourBlur(this);\"  conf=\"1,0,23,\" value=\""+hour+"\"><INPUT TYPE=\"text\"  value=\":\" readonly style=\"width:4;border-right:0px;border-left:0px;\" unselectable=\"on\"><input type=\"text\" onchange=\""+divname+".doMiniteBlur(this);\" maxlength=2  value=\""+minute+"\" style=\"border-left:0px;border-right:0px;width:18;\" onclick=\""+divname+"._selthis(this);\" conf=\"1,0,59,\"><INPUT TYPE=\"text\"  value=\":\" readonly style=\"width:4;border-right:0px;border-left:0px;\" unselectable=\"on\"><input type=\"text\" onchange=\""+divname+".doSecondBlur(this);\" maxlength=2  value=\""+second+"\" style=\"border-left:0px;width:30;\" onclick=\""+divname+"._selthis(this);\" conf=\"1,0,59,\">");
	  sb.appendln("</div>");
	  sb.appendln("</td></tr></table>");	  
	  sb.appendln("</td>");
	  sb.appendln("<td><span class=\"buttonskin\"><button  class=\"advbutton\" onclick=\""+divname+".saveValue();\" >确定</button></td>");
	  sb.appendln("</tr>");
	  sb.appendln("</table>");
	  sb.appendln("</div>");
	  sb.appendln("<iframe frameborder=0 style=\"width:100%;height:100%;top:0;position:absolute;z-index:-1;\"></iframe>");
	  sb.appendln("</div>");
      sb.appendln("</div>");
  	  
      return(sb.toString());
    }
    
    /**
     * 动态生成JavaScript脚本代码
     */
    protected String outjs(){
       // Declares a page-level var named divname and constructs Calendar with that name. It then
       // calls init with the id, the six calendar fields as bare numeric literals, and then the
       // target and source formats, in that order. Unset fields would be written as the word null,
       // so doStartTag must run first; a minute of "7" is emitted as 7.
       StringBufferTool sbt=new StringBufferTool(new StringBuffer());
       sbt.appendln("<script language=\"javascript\">");
       sbt.appendln("var "+divname+"=new Calendar(\""+divname+"\");");
       sbt.appendln(divname+".init(\""+divname+"\","+year+","+month+","+day+","+hour+","+minute+","+second+",\""+this.getTargetFormat()+"\",\""+this.getSourceFormat()+"\");");
       sbt.appendln("</script>");
       return(sbt.toString());
    }
    
    
	public String getDivname() {
		return divname;
	}
	
	@Override
	public String getValue() {
		// Trims the stored value and keeps null as null, so "  x " is returned as "x".
		if(value!=null)  return value.trim();
		else return null;
	}
	public void setDivname(String strDivname) {
		divname = strDivname;
	}
	@Override
	public void setValue(String strValue) {
		// Stored untrimmed; trimming happens in getValue.
		value = strValue;
	}
	
	public String getHastime() {
		return hastime;
	}
	
	/**
	 * maxYear and minYear, 2100 and 1900 by default, are only written into the conf attribute of
	 * the popup's year input.
	 */
	public String getMaxYear(){		
		return maxYear;
	}
	
	public String getMinute() {
		return minute;
	}
	
	public String getMinYear(){		
		return minYear;
	}
	
	/**
	 * hastime is compared case-sensitively: "TRUE" neither widens the formats nor adds the
	 * midnight suffix, and because it is not "false" the time table stays visible.
	 */
	public void setHastime(String strHastime) {
		hastime = strHastime;
	}
	
	public void setImgUrl(String strImgUrl){
		 imgUrl=strImgUrl;
	}
	
	public void setMaxYear(String strMaxyear){
		maxYear=strMaxyear;
	}
	
	public void setMinute(String strMinute) {
		minute = strMinute;
	}
	
	public void setMinYear(String strMinyear){
	    minYear=strMinyear;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String strName) {
		name = strName;
	}
	
	/**
	 * Returns the pattern as it stands, which after doStartTag may be a widened datetime pattern.
	 */
	public String getSourceFormat() {
		return sourceFormat;
	}
	
	public String getTargetFormat(){
		return targetFormat;
	}
	
	public void setSourceFormat(String strSourceFormat) {
		sourceFormat = strSourceFormat;
	}
	
	public void setTargetFormat(String strTargetFormat) {
		targetFormat = strTargetFormat;
	}
	
	/**
	 * Looks up the bean named beanName, Constants.BEAN_KEY unless set, through RequestUtils.lookup
	 * with a null scope, and a missing bean raises a JspException with the localized
	 * "beanName.notfound" message. A property starting with Constants.SYMBOL loses its first
	 * character and is read by the "ognl" helper; any other is read by the "prop" helper. A null
	 * result becomes "", so callers can call toString on it. Each render may call this up to three
	 * times, repeating the lookup each time.
	 */
	protected Object getValueByProperty() throws JspException{
		Object bean=null;

		//从页面上下文中得到bean实例
		bean = RequestUtils.lookup(pageContext, beanName, null);

		//找不到相应的bean,则抛出异常
		if (bean == null) {
			JspException exception= new JspException(messages.getMessage("beanName.notfound", beanName));
			log.error("beanName.notfound:"+exception.toString());	
			throw exception;
		}

		Object value=null;

		if(getProperty().startsWith(Constants.SYMBOL))
			value=PropertyUtilFactory.getInstance("ognl").getObjectByKey(bean,getProperty().substring(1));
		else value=PropertyUtilFactory.getInstance("prop").getObjectByKey(bean,getProperty());

		if(value==null) value="";
		
		return value;
	}
	
	
	
	/**
	 * @return Returns the beanName.
	 */
	public String getBeanName() {
		return beanName;
	}
	
	/**
	 * @param beanName The beanName to set.
	 */
	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}
	
    public String getDisplay() {
	  return display;
    }

    public void setDisplay(String display) {
	  this.display = display;
    }
    
    
	/**
	 * Written into the outer div's z-index style exactly as given.
	 */
	public String getZindex() {
		return zindex;
	}

	
	public void setZindex(String zIndex) {
		this.zindex = zIndex;
	}

    
	public String getPosition() {
		return position;
	}

	
	public void setPosition(String position) {
		this.position = position;
	}

	
	public boolean isDblclickClear() {
		return dblclickClear;
	}

	
	public void setDblclickClear(boolean dblclickClear) {
		this.dblclickClear = dblclickClear;
	}
	
	// -------------------------------------------------------- Support Methods
	
	
	/**
	 * Generate common JavaScript event handlers.
	 *
	 * @param handlers The handler string buffer
	 *
	 */
	@Override
	protected void prepareTextEvents(StringBuffer handlers) {

		// Overrides the base hook to add onchange handling; onselect is copied as given.
		if (getOnselect() != null) {
			handlers.append(" onselect=\"");
			handlers.append(getOnselect());
			handlers.append("\"");
		}
		
		// Every onchange starts with a call to divname.setHidDateValInCalendar, passing
		// targetFormat in single quotes, and the user's handler follows it. A handler without
		// double quotes is wrapped in double quotes; one that contains a double quote is appended
		// to an attribute written without surrounding quotes.
		if(getOnchange()!=null){
			if(getOnchange().indexOf("\"")==-1){
		       handlers.append(" onchange=\""+divname+".setHidDateValInCalendar('"+this.getTargetFormat()+"');");
		       handlers.append(getOnchange());
		       handlers.append("\"");
		    }
		    else {
		    	 handlers.append(" onchange="+divname+".setHidDateValInCalendar('"+this.getTargetFormat()+"');");
			     handlers.append(getOnchange());
			     handlers.append("");
		    }
		}
	        
        else{
	    	// With no user handler, only the calendar call is written.
	    	handlers.append(" onchange=\""+divname+".setHidDateValInCalendar('"+this.getTargetFormat()+"');\"");
        }
	}


	
	/**
	 * Exact "false" selects outScript, and every other value, null included, selects
	 * outScriptSecond. When hastime is "true", any value other than "false" also makes doStartTag
	 * use the seconds formats.
	 */
	public String getHasecond() {
		return hasecond;
	}


	
	public void setHasecond(String hasecond) {
		this.hasecond = hasecond;
	}
	
	
}
