/*
 * Renders a date or date-time input as HTML: a text field, a button that opens a popup calendar
 * div, year and month controls, an optional hour/minute/second panel, and a script that builds a
 * client-side Calendar object named after divname. doStartTag first aligns sourceFormat and
 * targetFormat with the hastime and hasecond flags. It then takes the initial value from the value
 * attribute or from a bean property, parses it with targetFormat and loads it into the shared
 * calendar. The year, month, day, hour, minute and second fields it derives feed the year input,
 * the month select, outTimeHtml and the init script. The displayed value is reduced to digits and
 * rebuilt by source, which reads the same calendar.
 */
package net.privatra.web.taglib.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import net.privatra.beanutil.PropertyUtilFactory;
import net.privatra.web.taglib.html.BaseInputTag;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.Global;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DateTag extends BaseInputTag {

	private static Log log = LogFactory.getLog(DateTag.class);

	/**
	 * Localized string bundle; every label, month name, button title and error message in this tag
	 * is looked up here with the request's current locale.
	 */
	private static MessageResources messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");

	/**
	 * Used both as the popup div id and as a page-global JavaScript variable name in the generated
	 * script, so it must be a valid script identifier and unique on the page.
	 */
	private String divname = null;

	private String name = null;

	private String value = null;

	/**
	 * Compared against "true" exactly, so any other value, including null, means date-only.
	 */
	private String hastime = "false";

	/**
	 * In doStartTag's format handling any value other than "false" selects the seconds defaults,
	 * while outTimeHtml and the turnow call add seconds only for "true".
	 */
	private String hasecond = "false";

	private String display = "true";

	/**
	 * Written unparsed into the year input's conf attribute together with minYear.
	 */
	private String maxYear = "2900";

	private String minYear = "1900";

	private String zindex = "10";

	/**
	 * Read from the Global configuration when each instance is created, falling back to
	 * "yyyy-MM-dd" when the key is unset; doStartTag may overwrite it, and release() does not
	 * restore it.
	 */
	private String sourceFormat = (Global.getString(Constants.DATE_DEFAULTFORMAT) == null ? "yyyy-MM-dd" : Global
			.getString(Constants.DATE_DEFAULTFORMAT));

	private String targetFormat = (Global.getString(Constants.DATE_DEFAULTFORMAT) == null ? "yyyy-MM-dd" : Global
			.getString(Constants.DATE_DEFAULTFORMAT));

	/**
	 * Name under which getValueByProperty looks up the bean that holds the property.
	 */
	private String beanName = Constants.BEAN_KEY;

	/**
	 * Set in doStartTag from the parsed or current date; source() formats its time for patterns it
	 * does not recognize, so source must run after setTime.
	 */
	private GregorianCalendar calendar = new GregorianCalendar();

	/**
	 * Decimal strings without leading zeros, filled from calendar in doStartTag and read by
	 * outTimeHtml and the init script.
	 */
	private String year;

	private String month;

	private String day;

	private String hour;

	private String minute;

	private String second;

	private String position = "absolute";

	private boolean dblclickClear = true;

	/**
	 * Written as the size attribute of the visible input.
	 */
	private String showLength = "16";

	/**
	 * @return the dblclickClear
	 */
	public boolean isDblclickClear() {
		return this.dblclickClear;
	}

	/**
	 * @param dblclickClear
	 *            the dblclickClear to set
	 */
	public void setDblclickClear(boolean dblclickClear) {
		this.dblclickClear = dblclickClear;
	}

	
	public String getDisplay() {
		return this.display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getDivname() {
		return this.divname;
	}

	public void setDivname(String divname) {
		this.divname = divname;
	}

	public String getHasecond() {
		return this.hasecond;
	}

	public void setHasecond(String hasecond) {
		this.hasecond = hasecond;
	}

	public String getHastime() {
		return this.hastime;
	}

	public void setHastime(String hastime) {
		this.hastime = hastime;
	}

	public String getMaxYear() {
		return this.maxYear;
	}

	public void setMaxYear(String maxYear) {
		this.maxYear = maxYear;
	}

	public String getMinYear() {
		return this.minYear;
	}

	public void setMinYear(String minYear) {
		this.minYear = minYear;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPosition() {
		return this.position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getSourceFormat() {
		return this.sourceFormat;
	}

	public void setSourceFormat(String sourceFormat) {
		this.sourceFormat = sourceFormat;
	}

	public String getTargetFormat() {
		return this.targetFormat;
	}

	public void setTargetFormat(String targetFormat) {
		this.targetFormat = targetFormat;
	}

	@Override
	public String getValue() {
		return this.value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}

	public String getZindex() {
		return this.zindex;
	}

	public void setZindex(String zindex) {
		this.zindex = zindex;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
	@Override
	public int doStartTag() throws JspException {

		// Defaults to the current moment and is replaced only when an initial value is found and
		// parses.
		java.util.Date oDate = new java.util.Date();

		SimpleDateFormat df = new SimpleDateFormat();

		StringBufferTool dates = new StringBufferTool(new StringBuffer());

		HttpServletRequest req = (HttpServletRequest) this.pageContext.getRequest();

		// With hastime "true" and hasecond "false", a pattern containing none of HH, hh or mm is
		// replaced by the date-time default (from configuration or "yyyy-MM-dd HH:mm"); a pattern
		// containing any one of them is kept as given.
		if ("true".equals(this.hastime)) {

			if ("false".equals(this.hasecond)) {

				if (this.sourceFormat.indexOf("HH") == -1 && this.sourceFormat.indexOf("hh") == -1
						&& this.sourceFormat.indexOf("mm") == -1) {

					this.sourceFormat = (Global.getString(Constants.DATETIME_DEFAULTFORMAT) == null ? "yyyy-MM-dd HH:mm"
							: Global.getString(Constants.DATETIME_DEFAULTFORMAT));
				}

				if (this.targetFormat.indexOf("HH") == -1 && this.targetFormat.indexOf("hh") == -1
						&& this.targetFormat.indexOf("mm") == -1) {

					this.targetFormat = (Global.getString(Constants.DATETIME_DEFAULTFORMAT) == null ? "yyyy-MM-dd HH:mm"
							: Global.getString(Constants.DATETIME_DEFAULTFORMAT));
				}

			} else {

				// In the seconds case a pattern is replaced only when it has none of HH, hh, mm or
				// ss, so "yyyy-MM-dd HH:mm" is kept even though it has no seconds.
				if (this.sourceFormat.indexOf("HH") == -1 && this.sourceFormat.indexOf("hh") == -1
						&& this.sourceFormat.indexOf("mm") == -1 && this.sourceFormat.indexOf("ss") == -1) {

					this.sourceFormat = (Global.getString(Constants.DATETIMESECOND_DEFAULTFORMAT) == null ? "yyyy-MM-dd HH:mm:ss"
							: Global.getString(Constants.DATETIMESECOND_DEFAULTFORMAT));
				}

				if (this.targetFormat.indexOf("HH") == -1 && this.targetFormat.indexOf("hh") == -1
						&& this.targetFormat.indexOf("mm") == -1 && this.targetFormat.indexOf("ss") == -1) {

					this.targetFormat = (Global.getString(Constants.DATETIMESECOND_DEFAULTFORMAT) == null ? "yyyy-MM-dd HH:mm:ss"
							: Global.getString(Constants.DATETIMESECOND_DEFAULTFORMAT));
				}
			}

		} else {

			// Because && binds tighter than ||, the pattern is reset to the date default when it
			// lacks all of yyyy, MM and dd, or when it contains any time token; for example
			// "yyyy-MM-dd HH:mm" is reset because it contains HH, while "dd.MM.yyyy" stays.
			if (this.sourceFormat.indexOf("yyyy") == -1 && this.sourceFormat.indexOf("MM") == -1
					&& this.sourceFormat.indexOf("dd") == -1 || this.sourceFormat.indexOf("HH") != -1
					|| this.sourceFormat.indexOf("hh") != -1 || this.sourceFormat.indexOf("mm") != -1
					|| this.sourceFormat.indexOf("ss") != -1) {

				this.sourceFormat = (Global.getString(Constants.DATE_DEFAULTFORMAT) == null ? "yyyy-MM-dd" : Global
						.getString(Constants.DATE_DEFAULTFORMAT));

			}

			// The same rule is applied to targetFormat independently, so the two patterns can end
			// up different.
			if (this.targetFormat.indexOf("yyyy") == -1 && this.targetFormat.indexOf("MM") == -1
					&& this.targetFormat.indexOf("dd") == -1 || this.targetFormat.indexOf("HH") != -1
					|| this.targetFormat.indexOf("hh") != -1 || this.targetFormat.indexOf("mm") != -1
					|| this.targetFormat.indexOf("ss") != -1) {

				this.targetFormat = (Global.getString(Constants.DATE_DEFAULTFORMAT) == null ? "yyyy-MM-dd" : Global
						.getString(Constants.DATE_DEFAULTFORMAT));
			}
		}

		// Both parsing and the later formatting use targetFormat; sourceFormat only steers how
		// source() inserts separators and is handed to the client script.
		df.applyPattern(this.getTargetFormat());

		String initDate = "";

		boolean isCurrentTime = true;

		// A non-empty value attribute takes precedence over property; when both are empty or
		// absent, initDate stays "" and isCurrentTime remains true.
		if (this.getValue() != null && !this.getValue().equals("")) {

			initDate = this.getValue();

			isCurrentTime = false;

		} else if (this.getProperty() != null) {

			// getValueByProperty returns "" rather than null, so toString is always callable here;
			// a whitespace-only property value counts as empty after trim.
			initDate = this.getValueByProperty().toString().trim();

			if (initDate != null && !initDate.equals("")) {

				isCurrentTime = false;

			}

		}

		try {

			if (initDate != null && !initDate.equals("")) {

				if ("false".equals(this.hastime)) {

					// SimpleDateFormat.parse(String) stops once the pattern is matched and ignores
					// trailing text, so for a date-only pattern the appended time suffix does not
					// change the result.
					oDate = df.parse(initDate + " " + "00:00:00");
				} else {

					// With a time, the value must match targetFormat from its first character; a
					// value that does not match throws ParseException, which the catch below
					// handles.
					oDate = df.parse(initDate);
				}

			}

		} catch (Exception ex) {

			// A parse failure becomes a JspException with the localized "dateTag.defaultValue"
			// message, which is logged and rethrown; because output is written only at the end,
			// nothing is emitted for this tag.
			JspException exception = new JspException(messages.getMessage(LocaleUtils
					.getCurrentLocale(req), "dateTag.defaultValue"));

			log.error("dateTag.defaultValue" + exception.toString());

			throw exception;

		}

		this.calendar.setTime(oDate);

		this.year = String.valueOf(this.calendar.get(Calendar.YEAR));

		// Calendar.MONTH is zero-based, so January (0) becomes "1"; the values run from 1 to 12,
		// which the month select relies on.
		this.month = String.valueOf(this.calendar.get(Calendar.MONTH) + 1);

		this.day = String.valueOf(this.calendar.get(Calendar.DAY_OF_MONTH));

		// HOUR_OF_DAY yields 0 to 23 whether the pattern uses HH or hh.
		this.hour = String.valueOf(this.calendar.get(Calendar.HOUR_OF_DAY));

		this.minute = String.valueOf(this.calendar.get(Calendar.MINUTE));

		this.second = String.valueOf(this.calendar.get(Calendar.SECOND));

		df.applyPattern(this.getTargetFormat());

		if (!isCurrentTime) {

			// The parsed value is reformatted with targetFormat so the input shows a normalized
			// form; with no initial value initDate stays "", so the input starts empty while the
			// calendar fields and init script still carry the current date.
			initDate = df.format(oDate);

		}

		
		// Every non-digit is dropped; for example "1234-56-78 09:10" becomes "123456780910". The
		// hidden input receives this digit string, and source() rebuilds the visible text from it.
		initDate = initDate.replaceAll("\\D","");
		
		// The visible input takes its size from showLength and its value from source(), followed
		// by the handlers from prepareEventHandlers and a double-click handler that empties the
		// field.
		dates.append("<input size=\"" + this.getShowLength()
				+ "\" class=\"date_input\" value=\"" + source(initDate) + "\"" + prepareEventHandlers()
				+ " ondblclick=\"javascript:this.value='';\"");

		// When the configuration key web.taglib.date.hashidden is "true" in any case, the visible
		// input gets no name and a hidden input carries it instead; otherwise the visible input
		// itself is submitted.
		if (Global.getString("web.taglib.date.hashidden") == null
				|| !Global.getString("web.taglib.date.hashidden").equalsIgnoreCase("true")) {

			dates.append("name=\"" + this.name + "\"");

		}

		dates.append(">");

		if (Global.getString("web.taglib.date.hashidden") != null
				&& Global.getString("web.taglib.date.hashidden").equalsIgnoreCase("true")) {

			dates.append("<input name=\"" + this.name + "\" type=hidden value=\"" + initDate + "\">");

		}

		// The toggle button calls showDate on the divname object; the popup div uses divname as
		// its id, starts hidden, is stacked by zindex, and calls doUpDown on any property change.
		dates
				.append("<button  hideFocus=\"true\" UNSELECTABLE=\"on\" title=\""
						+ messages.getMessage(LocaleUtils.getCurrentLocale(req), "date.calendar")
						+ "\" class=\"date_button\" onclick=\"" + this.getDivname()
						+ ".showDate();\">6</button><div id=\"" + this.divname
						+ "\" class=\"date\" "
						+ "style=\"display:none;overflow:hidden;position:absolute;"
						+ "z-index:" + this.getZindex() + ";\" onpropertychange=\"" + this.getDivname()
						+ ".doUpDown();\">");

		dates
				.appendln("<div><table border=\"0\" cellpadding=\"1\" cellspacing=\"1\" class=\"date_table\">"
						+ "<tr><td>");

		dates
				.appendln("<div class=\"dateadjust\" style=\"width:70px;\"><div style=\"position:relative;left:47;top:2;\">");

		// The up and down buttons read this.parentElement.nextSibling.value, which is the year
		// input emitted right after their wrapper div, so nothing may be inserted between that div
		// and the year input.
		dates
				.appendln("<button style=\"left:7;top:-1;height:10;\" hideFocus=\"true\" "
						+ "onclick=\""
						+ this.getDivname()
						+ "._uper(this);"
						+ this.getDivname()
						+ ".changeYearAndMonth(this.parentElement.nextSibling.value);\"  onmousedown=\""
						+ this.getDivname() + "._conti_uper(this);" + this.getDivname()
						+ ".changeYearAndMonth(this.parentElement.nextSibling.value);\"" + " "
						+ "onmouseout=\"" + this.getDivname() + "._stop_inch();\" "
						+ "onmouseup=\"" + this.divname + "._stop_inch();\">5</button>");
		dates.appendln("" + "<button style=\"left:7;top: 8;height:10;\" "
				+ "hideFocus=\"true\" onclick=\"" + this.getDivname() + "._downer(this);"
				+ this.getDivname() + ".changeYearAndMonth(this.parentElement.nextSibling.value);\"  "
				+ "onmousedown=\"" + this.getDivname() + "._conti_downer(this);\" "
				+ "onmouseout=\"" + this.getDivname() + "._stop_inch();\" "
				+ "onmouseup=\"" + this.getDivname() + "._stop_inch();\">6</button></div>");
		// The conf attribute passes "1,minYear,maxYear," to the client script.
		dates.appendln("<input type=text style=\"padding-top:2;position:relative;left:-1;\" "
				+ "value=\"" + this.year + "\" "
				+ "onblur=\"" + this.getDivname() + ".doYearBlur(this);\" "
				+ "conf=\"1," + this.minYear + "," + this.maxYear + ",\"" + "></div></td>");

		// A fresh timestamp is taken in a fixed 14-digit pattern, independent of oDate; the
		// substrings below slice it as year 0–4, month 4–6, day 6–8, hour 8–10, minute 10–12 and
		// second from 12 onward.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

		java.util.Date date = new java.util.Date();

		String now = format.format(date);

		dates
				.append("<td><img src=\"skins/default/images/now.jpg\" title=\""
						+ "初始值" + "\""
						+ "onclick=\"" + this.getDivname()
						+ ".turnow(this," + now.substring(0, 4) + "," + now.substring(4, 6)
						+ "," + now.substring(6, 8));

		// turnow receives hour and minute only when hastime is "true", and seconds only when
		// hasecond is "true" as well.
		if ("true".equals(this.hastime)) {

			dates.append("," + now.substring(8, 10) + "," + now.substring(10, 12));

			if ("true".equals(this.hasecond)) {

				dates.append("," + now.substring(12));
			}

		}
		dates.append(")\"/></td>");

		dates
				.appendln(""
						+ "<td><span  class=\"month\" style=\"height:19;left:-1;\"><select size=\"1\" "
						+ "onchange=\"" + this.getDivname() + ".changeYearAndMonth" + "(null,"
						+ "this.options[this.selectedIndex].value)\">");

		String[] months = {
				messages.getMessage(LocaleUtils.getCurrentLocale(req), "date.Jan"),
				messages.getMessage(LocaleUtils.getCurrentLocale(req), "date.Feb"),
				messages.getMessage(LocaleUtils.getCurrentLocale(req), "date.Mar"),
				messages.getMessage(LocaleUtils.getCurrentLocale(req), "date.Apr"),
				messages.getMessage(LocaleUtils.getCurrentLocale(req), "date.May"),
				messages.getMessage(LocaleUtils.getCurrentLocale(req), "date.Jun"),
				messages.getMessage(LocaleUtils.getCurrentLocale(req), "date.Jul"),
				messages.getMessage(LocaleUtils.getCurrentLocale(req), "date.Aug"),
				messages.getMessage(LocaleUtils.getCurrentLocale(req), "date.Sep"),
				messages.getMessage(LocaleUtils.getCurrentLocale(req), "date.Oct"),
				messages.getMessage(LocaleUtils.getCurrentLocale(req), "date.Nov"),
				messages.getMessage(LocaleUtils.getCurrentLocale(req), "date.Dec") };

		// month holds a value from 1 to 12, so exactly one option is marked; option values are
		// 1-based, and months[i - 1] maps them onto the zero-based label array.
		int m = Integer.parseInt(this.month);

		for (int i = 1; i < 13; i++) {

			dates
					.appendln("<option value=\"" + i + "\"" + (i == m ? "selected" : "")
							+ ">" + months[i - 1] + "</option>");
		}

		dates.appendln("</select></span></td></tr></table></div>");

		dates.appendln("<div align=center></div>");

		// The time panel is emitted only when hastime is exactly "true".
		if ("true".equals(this.hastime)) {

			dates.appendln(this.outTimeHtml());
		}

		dates
				.appendln("<iframe frameborder=0 style=\"width:100%;height:103%;top:0;left:0;position:absolute;z-index:-1;\"></iframe></div>");

		// Declares the page-global variable named divname holding a new Calendar and passes it the
		// derived fields and both patterns; every handler emitted above calls methods on this
		// variable, so the names must match.
		dates.appendln("<script language=\"javascript\">var " + this.divname + "=new Calendar(\""
				+ this.divname + "\"); " + this.divname + ".init(\"" + this.divname
				+ "\"," + this.year + "," + this.month + "," + this.day + "," + this.hour + ","
				+ this.minute + "," + this.second + ",\"" + this.targetFormat + "\",\""
				+ this.sourceFormat + "\");" + " </script>");

		// All markup is written in this single call; EVAL_BODY_BUFFERED asks the container to
		// evaluate any tag body into a buffer.
		ResponseUtils.write(pageContext, dates.toString());

		return EVAL_BODY_BUFFERED;
	}

	/**
	 * Builds the hour and minute editor, plus seconds when hasecond is "true", from the hour,
	 * minute and second fields, so it gives meaningful values only after doStartTag has set them.
	 */
	public String outTimeHtml() {
		StringBufferTool times = new StringBufferTool(new StringBuffer());

		HttpServletRequest req = (HttpServletRequest) this.pageContext.getRequest();

		times
				.appendln("<div style=\"width:162;height:26;overflow:hidden;\">"
						+ "<table  border=\"0\"   "
						+ "cellpadding=\"0\" cellspacing=\"0\" class=\"time_table\"><tr><td>");

		times
				.appendln("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\""
						+ "  "
						+ "class=\"date_time\"><tr>"
						+ "<td style=\"padding-left:2;padding-top:4;\">"
						+ messages.getMessage(LocaleUtils.getCurrentLocale(req), "date.time")
						+ "</td><td><div class=\"dateadjust\">");

		times.appendln("<div style=\"position:relative;left:60;top:2;\">");

		// The handlers pass DOM sibling values: from the button wrapper div, nextSibling is the
		// hour input, the third sibling is the minute input after the colon field, and the fifth
		// is the second input, so the emitted order hour, colon, minute, colon, second must be
		// kept.
		if ("true".equals(this.hasecond)) {

			times
					.appendln(""
							+ "<button style=\"left:0;top:-1;height:10;\" hideFocus=\"true\" conf=\"1,1,100,\" "
							+ "onclick=\""
							+ this.divname
							+ "._uper(this);"
							+ this.divname
							+ ".changeHourAndMinute"
							+ "(this.parentElement.nextSibling.value,"
							+ "this.parentElement.nextSibling.nextSibling.nextSibling.value,"
							+ "this.parentElement.nextSibling.nextSibling.nextSibling.nextSibling.nextSibling.value);\"  "
							+ "onmousedown=\""
							+ this.divname
							+ "._conti_uper(this);"
							+ this.divname
							+ ".changeHourAndMinute"
							+ "(this.parentElement.nextSibling.value,"
							+ "this.parentElement.nextSibling.nextSibling.nextSibling.value,"
							+ "this.parentElement.nextSibling.nextSibling.nextSibling.nextSibling.nextSibling.value);\" "
							+ "onmouseout=\"" + this.divname + "._stop_inch();\" "
							+ "onmouseup=\"" + this.divname + "._stop_inch();\">5</button>");

			times
					.appendln("<button style=\"left:0;top: 8;height:10;\" hideFocus=\"true\" "
							+ "onclick=\""
							+ this.divname
							+ "._downer(this);"
							+ this.divname
							+ ".changeHourAndMinute"
							+ "(this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value,"
							+ "this.parentElement.nextSibling.nextSibling.nextSibling.nextSibling.nextSibling.value);\"  "
							+ "onmousedown=\""
							+ this.divname
							+ "._conti_downer(this);"
							+ this.divname
							+ ".changeHourAndMinute"
							+ "(this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value,"
							+ "this.parentElement.nextSibling.nextSibling.nextSibling.nextSibling.nextSibling.value);\" "
							+ "onmouseout=\"" + this.divname + "._stop_inch();\" "
							+ "onmouseup=\"" + this.divname + "._stop_inch();\">6</button></div>");

			// The conf attributes pass the ranges 0–23 for hours and 0–59 for minutes and seconds
			// to the client script in the form "1,min,max,".
			times.appendln("" + "<input type=text maxlength=2 "
					+ "style=\"position:relative;left:-3;border-right:0px;width:18;padding-right:6\" "
					+ "onclick=\"" + this.divname + "._selthis(this);\" "
					+ "onchange=\"" + this.divname + ".doHourBlur(this);\"  "
					+ "conf=\"1,0,23,\" value=\"" + this.hour + "\">"
					+ "<INPUT TYPE=text  value=\":\" readonly "
					+ "style=\"position:relative;left:-3;width:4;border-right:0px;"
					+ "border-left:0px;\" unselectable=\"on\">"
					+ "<input type=text onchange=\"" + this.divname + ".doMiniteBlur(this);\" "
					+ "maxlength=2  value=\"" + this.minute
					+ "\" style=\"position:relative;left:-3;border-left:0px;"
					+ "border-right:0px;width:18;\" "
					+ "onclick=\""
					+ this.divname
					+ "._selthis(this);\" conf=\"1,0,59,\">"
					+ "<INPUT TYPE=\"text\"  value=\":\" readonly "
					+ "style=\"position:relative;left:-3;width:4;"
					+ "border-right:0px;border-left:0px;\" unselectable=\"on\">"
					+ "<input type=\"text\" onchange=\""
					+ this.divname
					+ ".doSecondBlur(this);\" "
					+ "maxlength=2  value=\""
					+ this.second
					+ "\" style=\"position:relative;left:-3;border-left:0px;width:20;\" "
					+ "onclick=\"" + this.divname + "._selthis(this);\" conf=\"1,0,59,\">");

			times.appendln("</div></td></tr></table></td>");

			// OK calls saveValue and cancel calls cleanInput on the client Calendar; their titles
			// come from the date.ok and date.cancel keys.
			times
					.appendln(""
							+ "<td><button  style=\"left:4;color:limegreen;\" class=\"time_button\" hideFocus=\"true\" "
							+ "unselectable=\"on\" title=\""
							+ messages.getMessage(LocaleUtils.getCurrentLocale(req), "date.ok")
							+ "\" onclick=\"" + this.divname
							+ ".saveValue();\">"
							+ "<span style=\"position:relative;top:-2;left:-1;font-size:4.8mm;\">"
							+ "a"
							+ "</span></button></td>");

			times
					.appendln(""
							+ "<td><button  style=\"left:0;color:crimson;\" class=\"time_button\" hideFocus=\"true\" "
							+ "unselectable=\"on\" title=\""
							+ messages.getMessage(LocaleUtils.getCurrentLocale(req), "date.cancel")
							+ "\"  onclick=\"" + this.divname
							+ ".cleanInput();\">"
							+ "<span style=\"position:relative;top:-2;left:0;font-size:4.2mm;\">"
							+ "r"
							+ "</span></button></td>");

		} else {

			// Without seconds, changeHourAndMinute gets null as its third argument, and only the
			// hour and minute inputs follow the button div, at the first and third sibling
			// positions.
			times.appendln(""
					+ "<button style=\"left:-23;top:-1;height:10;\" hideFocus=\"true\" conf=\"1,1,100,\" "
					+ "onclick=\""
					+ this.divname
					+ "._uper(this);"
					+ this.divname
					+ ".changeHourAndMinute"
					+ "(this.parentElement.nextSibling.value,"
					+ "this.parentElement.nextSibling.nextSibling.nextSibling.value,null);\"  "
					+ "onmousedown=\""
					+ this.divname
					+ "._conti_uper(this);"
					+ this.divname
					+ ".changeHourAndMinute"
					+ "(this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value,null);\" "
					+ "onmouseout=\"" + this.divname + "._stop_inch();\" "
					+ "onmouseup=\"" + this.divname + "._stop_inch();\">5</button>");

			times.appendln("" + "<button style=\"left:-23;top: 8;height:10;\" "
					+ "hideFocus=\"true\" onclick=\"" + this.divname + "._downer(this);"
					+ this.divname + ".changeHourAndMinute"
					+ "(this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value,null);\"  "
					+ "onmousedown=\"" + this.divname + "._conti_downer(this);"
					+ this.divname + ".changeHourAndMinute"
					+ "(this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value,null);\" "
					+ "onmouseout=\"" + this.divname + "._stop_inch();\" "
					+ "onmouseup=\"" + this.divname + "._stop_inch();\">6</button></div>");

			times.appendln("" + "<input type=text maxlength=2 "
					+ "style=\"position:relative;left:-3;border-right:0px;width:18;padding-right:6\" "
					+ "onclick=\"" + this.divname + "._selthis(this);\" "
					+ "onchange=\"" + this.divname + ".doHourBlur(this);\"  "
					+ "conf=\"1,0,23,\" value=\"" + this.hour + "\">"
					+ "<INPUT TYPE=text  value=\":\" readonly "
					+ "style=\"position:relative;left:-3;width:4;border-right:0px;border-left:0px;\" "
					+ "unselectable=\"on\">"
					+ "<input type=text onchange=\"" + this.divname + ".doMiniteBlur(this);\" "
					+ "maxlength=2  value=\"" + this.minute
					+ "\" style=\"position:relative;left:-3;border-left:0px;border-right:0px;"
					+ "width:18;\" onclick=\"" + this.divname + "._selthis(this);\" "
					+ "conf=\"1,0,59,\">");

			times.appendln("</div></td></tr></table></td>");
			times
					.appendln("<td><button  class=\"time_button\" hideFocus=\"true\" "
							+ "title=\""
							+ messages.getMessage(LocaleUtils.getCurrentLocale(req), "date.ok")
							+ "\" style=\"left:12;color:limegreen;\" onclick=\""
							+ this.divname + ".saveValue();\">" + "a" +
							"</button></td>");

			times
					.appendln("<td><button  class=\"time_button\" hideFocus=\"true\" "
							+ "title=\""
							+ messages.getMessage(LocaleUtils.getCurrentLocale(req), "date.cancel")
							+ "\" style=\"left:5;color:crimson;\" onclick=\""
							+ this.divname + ".cleanInput();\">" + "r" +
							"</button></td>");
		}

		times.appendln("</tr></table></div>");

		return times.toString();

	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see net.privatra.web.taglib.html.BaseInputTag#release()
	 */
	@Override
	public void release() {
		// Only delegates, so the rewritten formats, the calendar and the derived fields keep their
		// values on this instance.
		super.release();

	}

	/**
	 * Looks up the bean under beanName with no explicit scope; a missing bean raises a logged,
	 * localized "beanName.notfound" JspException. A property starting with Constants.SYMBOL is
	 * read by the "ognl" accessor after its first character is dropped, and any other property by
	 * the "prop" accessor. A null result becomes "", so callers never see null.
	 */
	protected Object getValueByProperty() throws JspException {

		// Look up the requested bean, and extract the property value
		Object bean = RequestUtils.lookup(pageContext, beanName, null);
		if (bean == null) {
			JspException exception = new JspException(messages.getMessage(LocaleUtils
					.getCurrentLocale(((HttpServletRequest) pageContext.getRequest())),
					"beanName.notfound", beanName));

			log.error("beanName.notfound:" + exception.toString());
			throw exception;
		}

		Object value = null;

		if (this.getProperty().startsWith(Constants.SYMBOL)) {

			value = PropertyUtilFactory.getInstance("ognl").getObjectByKey(bean, this.getProperty().substring(1));

		} else {

			value = PropertyUtilFactory.getInstance("prop").getObjectByKey(bean, this.getProperty());

		}

		if (value == null) {
			value = "";
		}

		return value;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.privatra.web.taglib.html.BaseInputTag#prepareTextEvents(StringBuffer)
	 */
	@Override
	protected void prepareTextEvents(StringBuffer handlers) {

		// A page onselect handler is copied verbatim.
		if (this.getOnselect() != null) {
			handlers.append(" onselect=\"");
			handlers.append(this.getOnselect());
			handlers.append("\"");
		}

		if (this.getOnchange() != null) { // an onchange containing double quotes is written without surrounding quotes
			// In both forms the calendar's setHidDateValInCalendar, given targetFormat, runs
			// before the page's own onchange code.
			if (this.getOnchange().indexOf("\"") == -1) {

				handlers.append(" onchange=\"" + this.divname + ".setHidDateValInCalendar('"

				+ this.targetFormat + "');");

				handlers.append(this.getOnchange());
				handlers.append("\"");

			} else {

				handlers.append(" onchange=" + this.divname + ".setHidDateValInCalendar('"

				+ this.targetFormat + "')" + ";");

				handlers.append(this.getOnchange());
				handlers.append("");
			}
		} else {

			// Without a page onchange, only the calendar synchronization call is written.
			handlers.append(" onchange=\"" + this.divname + ".setHidDateValInCalendar('"

			+ this.targetFormat + "');\"");

		}

	}

	/**
	 * @return the showLength
	 */
	public String getShowLength() {
		return this.showLength;
	}

	/**
	 * @param showLength
	 *            the showLength to set
	 */
	public void setShowLength(String showLength) {
		this.showLength = showLength;
	}

	/**
	 * Re-inserts separators into a digit string for three exact sourceFormat patterns; any other
	 * pattern formats the date held by calendar with sourceFormat, and blank input returns "".
	 * For the three patterns the digits come from formatting with targetFormat, so the result is
	 * right only when that pattern also yields year, month and day in this order. Input shorter
	 * than 8 digits makes substring throw for the three known patterns.
	 */
	public String source(String initDate) {
		String sourceDate = "";
		initDate = initDate.trim();
		if (!initDate.equals("")) {
			if (sourceFormat.equals("yyyy年MM月dd日")) {
				sourceDate = initDate.substring(0, 4) + "年" + initDate.substring(4, 6)
						+ "月" + initDate.substring(6, initDate.length() - 1)
						+ initDate.substring(initDate.length() - 1) + "日";
			} else if (sourceFormat.equals("yyyy-MM-dd")) {
				// substring(6, length - 1) plus substring(length - 1) equals substring(6), so
				// every digit after the sixth forms the tail; "12345678" becomes "1234-56-78",
				// while a 12-digit value keeps its time digits after the day.
				sourceDate = initDate.substring(0, 4) + "-" + initDate.substring(4, 6)
						+ "-" + initDate.substring(6, initDate.length() - 1)
						+ initDate.substring(initDate.length() - 1);
			} else if (sourceFormat.equals("yyyy/MM/dd")) {
				sourceDate = initDate.substring(0, 4) + "/" + initDate.substring(4, 6)
						+ "/" + initDate.substring(6, initDate.length() - 1)
						+ initDate.substring(initDate.length() - 1);
			} else {
				sourceDate = new SimpleDateFormat(sourceFormat).format(this.calendar.getTime());
			}
		} else {
			sourceDate = initDate;
		}
		return sourceDate;
	}
}
