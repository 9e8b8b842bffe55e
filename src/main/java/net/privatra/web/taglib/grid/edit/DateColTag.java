/*
 * Renders a date-editing column for an editable grid as a JSP body tag. doStartTag finds the
 * enclosing grid tag in page scope. It parses the tag's value with sourceFormat, or uses the
 * current time, and splits the result into year, month, day, hour, minute and second strings.
 * doAfterBody keeps the trimmed body text. doEndTag widens any enclosing multi-head cell by one
 * column, builds the calendar popup HTML for the grid and registers head, column and sum cell
 * objects with it. The date parts are set in doStartTag and read later by makeDateStr and
 * getColObject, so doStartTag must run first.
 */
package net.privatra.web.taglib.grid.edit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import net.privatra.beanutil.PropertyUtilFactory;
import net.privatra.web.taglib.grid.BaseGridTag;
import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.grid.ColTag;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.Global;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.StringBufferTool;
import net.privatra.web.taglib.util.skin.SkinUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DateColTag extends ColTag{

  private static Log log = LogFactory.getLog(DateColTag.class);

  /**
   * Resource bundle for the localized error messages, month names, the time label and the OK
   * button text used below.
   */
  private static MessageResources messages =
      MessageResources.getMessageResources(
          "net.privatra.web.taglib.util.LocalStrings");

  //未处理HTML的值
  private String saveBody = null;

  //当前日期组件的名称
  private String gridname = null;

  //日期组件的默认值
  private String value = null;

  /**
   * These flags are compared case-sensitively with the literal strings "true" or "false", so
   * values like "TRUE" fall into the other branch of each test.
   */
  private String hastime = "false";
  private String hasecond = "false";
  private String middle = "-";
  /**
   * The year bounds are not checked here; they are only written into the conf attribute of the
   * year input in makeDateStr.
   */
  private String maxYear = "2900";
  private String minYear = "1900";
  /**
   * When hastime is "false", doStartTag appends " 00:00:00" to the value before parsing, so this
   * pattern must also accept that time part.
   */
  private String sourceFormat = "yyyy-MM-dd HH:mm:ss"; //日期的原始格式
  private String targetFormat = "yyyy-MM-dd HH:mm:ss"; //日期组件的目标格式
  private String imgPath = null;
  /**
   * Reused for every doStartTag call on this instance with the default time zone; only its time is
   * reset each call.
   */
  private GregorianCalendar calendar = new GregorianCalendar();
  /**
   * Unpadded decimal strings filled by doStartTag, with month 1-based, and read by makeDateStr and
   * getColObject.
   */
  private String year;
  private String month;
  private String day;
  private String hour;
  private String minute;
  private String second;
  /**
   * Name of the bean that getValueByProperty looks up.
   */
  private String beanName = Constants.BEAN_KEY; //默认的beanname

    public int doStartTag() throws JspException {
        // Used as the date only when no value is given, so an empty or absent value shows the
        // current date and time.
        Date oDate = new Date();

        //得到当前编辑表格的基本信息
        setBaseGridTag((BaseGridTag) pageContext.getAttribute(Constants.BASEGRIDTAG_KEY));
        // Without an enclosing grid tag, the gridname and registration steps have no target, so a
        // localized JspException is stored on the tag and thrown.
        if (getBaseGridTag() == null) {
            //如果当前的Basegridtag为null则不能处理Col的内容
            setException(new JspException(getMessages().getMessage(
                    LocaleUtils.getCurrentLocale(((HttpServletRequest) this.
                    pageContext.getRequest())),
                    "ColTag.BaseGridTag")));
            log.error("ColTag.BaseGridTag:" + getException().toString());
            throw getException();
        }
        //当前编辑的表格名称
        gridname = this.getBaseGridTag().getName();
        SimpleDateFormat df = new SimpleDateFormat();
        df.applyPattern(getSourceFormat());
        String initDate = "";
        if (getValue() != null) {
            initDate = getValue();
        }
        // initDate is never null at this point; the empty string means "no default value".
        if (initDate != null && !initDate.equals("")) {
            try {
                // A date-only value gets midnight appended so it matches the full default pattern.
                // Any parse failure becomes a localized JspException, and the original cause is
                // not attached.
                if ("false".equals(hastime)) {
                    oDate = df.parse(initDate + " 00:00:00");
                } else {
                    oDate = df.parse(initDate);
                }
            } catch (Exception ex) {
                JspException exception = new JspException(messages.getMessage(LocaleUtils.
                        getCurrentLocale( (HttpServletRequest) this.
                                         pageContext.getRequest()),
                        "dateTag.defaultValue"));
                log.error("dateTag.defaultValue" + exception.toString());
                throw exception;
            }
        }

        // Calendar.MONTH is 0-based, so January gives 0 and is stored as "1". HOUR_OF_DAY gives
        // 0-23. Values are not zero-padded, so minute 5 becomes "5".
        calendar.setTime(oDate);
        year = String.valueOf(calendar.get(Calendar.YEAR));
        month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        day = String.valueOf(calendar.get(Calendar.DATE));
        hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        minute = String.valueOf(calendar.get(Calendar.MINUTE));
        second = String.valueOf(calendar.get(Calendar.SECOND));
        // Buffering the body lets doAfterBody read it from bodyContent.
        return EVAL_BODY_BUFFERED;
    }

    /**
     * Stores the trimmed body text, with a null string read as empty, and returns SKIP_BODY so the
     * body is evaluated once.
     */
    public int doAfterBody() throws JspException {
        if (bodyContent != null) {
            String aftValue = bodyContent.getString();
            if (aftValue == null) {
                aftValue = "";
            }
            saveBody = aftValue.trim();
        }
        return SKIP_BODY;
  }

  /**
   * Increments the colspan of a multi-head header cell, if one is in page scope, so the header
   * spans this column too. It then builds the popup and hands this column's head, body and sum
   * objects to the grid.
   */
  public int doEndTag() throws JspException {
      MultiHeadCell mhCol = (MultiHeadCell) this.pageContext.getAttribute(
              Constants.MULTIHEADCOL_KEY);
      if (mhCol != null) {
          mhCol.setColspan(mhCol.getColspan() + 1);
      }
      makeDateStr();
      this.getBaseGridTag().addHeadCellObject(this.getHeadCellObject());
      this.getBaseGridTag().addColObject(this.getColObject());
      this.getBaseGridTag().addSumCellObject(this.getSumCellObject());
      return EVAL_PAGE;
  }

    /**
     * Builds the hidden popup markup. The top row has a year spinner and a month select. The
     * bottom row has time inputs and an OK button. The final cast requires the grid in page scope
     * to be an EditGridTag; any other BaseGridTag subclass causes a ClassCastException.
     */
    public void makeDateStr() throws JspException {

        StringBufferTool sb = new StringBufferTool(new StringBuffer());
        HttpServletRequest req = (HttpServletRequest) this.pageContext.
                                 getRequest();

        // The popup starts hidden and absolutely positioned; targetFormat travels as an attribute
        // for the client script.
        sb.appendln("<div  class=\"date\"  targetFormat=\"" + this.getTargetFormat() +
                    "\" style=\"display:none;position:absolute;\">");
        sb.appendln("<div >");
        sb.appendln(
                "<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"date_table\">");
        sb.appendln(" <tr><td>");
        sb.appendln(" <div class=\"adjust\" style=\"width:80px;\">");

        sb.appendln("<div style=\"position:relative;left:47;top:2;\">");

        // The year spinner buttons call _uper/_downer on the grid object. Some handlers then pass
        // the value of the element after the button container, the year input, to
        // changeYearAndMonth.
        sb.appendln("<button style=\"left:16;top:0;\"   onclick=\"" + (this.gridname) +
                    "._uper(this);" +
                    gridname +
                    ".changeYearAndMonth(this.parentElement.nextSibling.value);\"  onmousedown=\"" +
                    gridname + "._conti_uper(this);" +
                    gridname +
                    ".changeYearAndMonth(this.parentElement.nextSibling.value);\" onmouseout=\"" +
                    gridname +
                    "._stop_inch();\" onmouseup=\"" + (this.gridname) +
                    "._stop_inch();\">5</button>");
        sb.appendln("<button style=\"left:16;top:9;\"  onclick=\"" + (this.gridname) +
                    "._downer(this);" +
                    gridname + ".changeYearAndMonth(this.parentElement.nextSibling.value);\"  onmousedown=\"" +
                    (this.gridname) + "._conti_downer(this);\" onmouseout=\"" +
                    gridname + "._stop_inch();\" onmouseup=\"" +
                    this.gridname + "._stop_inch();\">6</button> ");

        sb.appendln("</div>");
        // Prefilled with the parsed year, with minYear and maxYear embedded in the conf attribute.
        sb.appendln("<input type=\"text\" value=\"" + (year) +
                    "\" onblur=\"" + (this.gridname) +
                    ".doYearBlur(this);\" conf=\"1," + (this.minYear) + "," +
                    (this.maxYear) + ",\">");
        sb.appendln("</div></td>");

        sb.appendln("<td>");
        sb.appendln("<select  size=\"1\" onchange=\"" + (this.gridname) +
                    ".changeYearAndMonth(null,this.options[this.selectedIndex].value)\">");

        // Looked up in the request's locale; index 0 holds the January key, matching the 1-based
        // option values below.
        String[] arrMon = new String[] {
                          messages.getMessage(LocaleUtils.getCurrentLocale(req),
                                              "date.Jan"),
                          messages.getMessage(LocaleUtils.getCurrentLocale(req),
                                              "date.Feb"),
                          messages.getMessage(LocaleUtils.getCurrentLocale(req),
                                              "date.Mar"),
                          messages.getMessage(LocaleUtils.getCurrentLocale(req),
                                              "date.Apr"),
                          messages.getMessage(LocaleUtils.getCurrentLocale(req),
                                              "date.May"),
                          messages.getMessage(LocaleUtils.getCurrentLocale(req),
                                              "date.Jun"),
                          messages.getMessage(LocaleUtils.getCurrentLocale(req),
                                              "date.Jul"),
                          messages.getMessage(LocaleUtils.getCurrentLocale(req),
                                              "date.Aug"),
                          messages.getMessage(LocaleUtils.getCurrentLocale(req),
                                              "date.Sep"),
                          messages.getMessage(LocaleUtils.getCurrentLocale(req),
                                              "date.Oct"),
                          messages.getMessage(LocaleUtils.getCurrentLocale(req),
                                              "date.Nov"),
                          messages.getMessage(LocaleUtils.getCurrentLocale(req),
                                              "date.Dec")};
        // Emits options 1 to 12 and marks the one equal to the parsed month as selected; for
        // example, month "3" selects the third option.
        for (int i = 0; i < 12; i++) {
            String selected = "";
            if (Integer.parseInt(month) == (i + 1)) {
                selected = "selected";
            }
            sb.appendln("<option value=\"" + (i + 1) + "\" " + selected + ">" +
                        arrMon[i] + "</option>");
        }
        sb.appendln("</select>");
        sb.appendln("</td></tr></table>");
        sb.appendln("</div>");
        sb.appendln("<div align=center class=\"datebackground\"></div>");
        // The lower panel is 154 wide with seconds and 150 without.
        sb.appendln("<div style=\"width:");
        if ("true".equals(this.hasecond)) {
            sb.append("154");
        } else {
            sb.append("150");
        }
        sb.appendln(";\" class=\"datebackground\">");
        String hastimestr = "";
        // When hastime is "false", the time table is still emitted but hidden, so the client
        // script finds the same inputs either way.
        if ("false".equals(this.hastime)) {
            hastimestr = "style=\"display:none\"";
        }
        sb.appendln(
                "<table  border=\"0\" cellpadding=\"0\" cellspacing=\"0\" " +
                hastimestr + " class=\"date_table\">");
        sb.appendln("<tr><td >");

        sb.appendln(
                "<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"date_time\">");
        sb.appendln("<tr>");
        sb.appendln("<td style=\"padding-left:3\">" +
                    messages.getMessage(LocaleUtils.getCurrentLocale(req),
                                        "date.time") + "</td>");
        sb.appendln("<td>");

        sb.appendln("<div class=\"adjust\">");
        // The spinner container is shifted right further (60 versus 46) when the wider seconds
        // layout is used.
        sb.appendln("<div style=\"position:relative;left:");
        if ("true".equals(this.hasecond)) {
            sb.append("60");
        } else {
            sb.append("46");
        }
        sb.appendln(";top:2;\">");
        // The handlers reach the time inputs through nextSibling chains from the button container.
        // One step reaches the hour input, three reach the minute input past the colon field, and
        // five reach the seconds input. Inserting elements between these inputs changes which
        // field each handler reads.
        if ("false".equals(hasecond)) {
            sb.appendln("<button style=\"left:0;top:0;\"  conf=\"1,1,100,\" onclick=\"" +
                        (this.gridname) +
                        "._uper(this);" +
                        gridname +
                        ".changeHourAndMinute(this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value);\"  onmousedown=\"" +
                        (this.gridname) +
                        "._conti_uper(this);" +
                        gridname +
                        ".changeHourAndMinute(this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value);\" onmouseout=\"" +
                        gridname +
                        "._stop_inch();\" onmouseup=\"" +
                        (this.gridname) + "._stop_inch();\">5</button>");
            sb.appendln("<button style=\"left:0;top:9;\"  onclick=\"" +
                        (this.gridname) +
                        "._downer(this);" +
                        gridname +
                        ".changeHourAndMinute(this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value);\"  onmousedown=\"" +
                        (this.gridname) +
                        "._conti_downer(this);" +
                        gridname +
                        ".changeHourAndMinute(this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value);\" onmouseout=\"" +
                        (this.gridname) +
                        "._stop_inch();\" onmouseup=\"" +
                        (this.gridname) + "._stop_inch();\">6</button>");
            sb.appendln("</div>");
            // The hour and minute inputs are prefilled with the unpadded values from doStartTag;
            // the read-only ":" input sits between them only as a separator.
            sb.appendln(
                    "<input type=\"text\" maxlength=2 style=\"border-right:0px;width:23;padding-right:6\" onclick=\"" +
                    this.gridname + "._selthis(this);\" onchange=\"" +
                    (this.gridname) +
                    ".doHourBlur(this);\"  conf=\"1,0,23,\" value=\"" +
                    (this.hour) + "\">" +
                    "<INPUT TYPE=\"text\"  value=\":\" readonly style=\"width:4;border-right:0px;border-left:0px;\" unselectable=\"on\"><input type=\"text\" onchange=\"" +
                    (this.gridname) +
                    ".doMiniteBlur(this);\" maxlength=2  value=\"" +
                    (this.minute) +
                    "\" style=\"border-left:0px;width:36;\" onclick=\"" +
                    (this.gridname) + "._selthis(this);\" conf=\"1,0,59,\">");
        } else {
            // Same spinner as the branch above, with a third changeHourAndMinute argument for the
            // seconds input.
            sb.appendln("<button style=\"left:0;top:0;\"  conf=\"1,1,100,\" onclick=\"" +
                        (this.gridname) +
                        "._uper(this);" +
                        gridname +
                        ".changeHourAndMinute(this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.nextSibling.nextSibling.value);\"" +
                        "  onmousedown=\"" +
                        (this.gridname) +
                        "._conti_uper(this);" +
                        gridname +
                        ".changeHourAndMinute(this.parentElement.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.nextSibling.nextSibling.value);\"" +
                        " onmouseout=\"" +
                        gridname +
                        "._stop_inch();\" onmouseup=\"" +
                        (this.gridname) + "._stop_inch();\">5</button>");
            sb.appendln("<button style=\"left:0;top:9;\"  onclick=\"" +
                        (this.gridname) +
                        "._downer(this);" +
                        gridname +
                        ".changeHourAndMinute(this.parentElement.nextSibling.value," +
                        "this.parentElement.nextSibling.nextSibling.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.nextSibling.nextSibling.value);\"  onmousedown=\"" +
                        (this.gridname) +
                        "._conti_downer(this);" +
                        gridname +
                        ".changeHourAndMinute(this.parentElement.nextSibling.value," +
                        "this.parentElement.nextSibling.nextSibling.nextSibling.value,this.parentElement.nextSibling.nextSibling.nextSibling.nextSibling.nextSibling.value);\" onmouseout=\"" +
                        (this.gridname) +
                        "._stop_inch();\" onmouseup=\"" +
                        (this.gridname) + "._stop_inch();\">6</button>");
            sb.appendln("</div>");
            // Hour, minute and second inputs with two colon separators; the minute input loses its
            // right border so the fields join visually.
            sb.appendln(
                    "<input type=\"text\" maxlength=2 style=\"border-right:0px;width:18;padding-right:6\" onclick=\"" +
                    this.gridname + "._selthis(this);\" onchange=\"" +
                    (this.gridname) +
                    ".doHourBlur(this);\"  conf=\"1,0,23,\" value=\"" +
                    (this.hour) + "\">" +
                    "<INPUT TYPE=\"text\"  value=\":\" readonly style=\"width:4;border-right:0px;border-left:0px;\" " +
                    "unselectable=\"on\">" +
                    "<input type=\"text\" onchange=\"" +
                    (this.gridname) +
                    ".doMiniteBlur(this);\" maxlength=2  value=\"" +
                    (this.minute) +
                    "\" style=\"border-left:0px;border-right:0px;width:18;\" onclick=\"" +
                    (this.gridname) + "._selthis(this);\" conf=\"1,0,59,\">" +
                    "<INPUT TYPE=\"text\"  value=\":\" readonly style=\"width:4;border-right:0px;border-left:0px;\" " +
                    "unselectable=\"on\">" +
                    "<input type=\"text\" onchange=\"" +
                    (this.gridname) +
                    ".doSecondBlur(this);\" maxlength=2  value=\"" +
                    (this.second) +
                    "\" style=\"border-left:0px;width:30;\" onclick=\"" +
                    (this.gridname) + "._selthis(this);\" conf=\"1,0,59,\">");
        }
        sb.appendln("</div>");

        sb.appendln("</td></tr></table>");

        sb.appendln("</td>");

        // The OK button calls saveValue on the grid's client object.
        sb.appendln("<td><span class=\"buttonskin\"><button  class=\"advbutton\" onclick=\"" +
                    gridname + ".saveValue();\" >" +
                    messages.getMessage(LocaleUtils.getCurrentLocale(req),
                                        "date.ok") + "</button></td>");
        sb.appendln("</tr>");

        sb.appendln("</table>");

        sb.appendln("</div>");
        sb.appendln("</div>");

        // The finished popup HTML is stored on the grid through setDateStr rather than written to
        // the page here.
        EditGridTag edt = (EditGridTag) this.pageContext.
                          getAttribute(Constants.BASEGRIDTAG_KEY);
        edt.setDateStr(sb.toString());
    }

    /**
     * Copies the tag attributes and the split date parts into a new DateCol. The value is passed
     * on as the raw string, not reformatted to targetFormat. The date parts are only valid after
     * doStartTag.
     */
    public Col getColObject() {
        DateCol dateCol = new DateCol();
        dateCol.setEventClass(this.getBaseGridTag().getName());
        dateCol.setPath(getImgPath());
        dateCol.setWidth(this.getWidth());
        dateCol.setIndex(this.getIndex());
        dateCol.setXml(this.getXml());
        dateCol.setProperty(this.getProperty());
        dateCol.setStyle(this.getStyle());
        dateCol.setStyleClass(this.getStyleClass());
        dateCol.setTabindex(this.getTabindex());
        dateCol.setDefaultValue(this.getValue());
        dateCol.setSourceFormat(getSourceFormat());
        dateCol.setTargetFormat(getTargetFormat());
        dateCol.setEventHTML(getEventHTML());
        dateCol.setName(name);
        dateCol.setEventJSONObject(this.toEventJSONObject());
        dateCol.setHastime(this.getHastime());
        dateCol.setHasecond(this.getHasecond());
        dateCol.setYear(year);
        dateCol.setMonth(month);
        dateCol.setDay(day);
        dateCol.setHour(hour);
        dateCol.setMinute(minute);
        dateCol.setSecond(second);

        return dateCol;
    }

    /**
     * onblur always clears the element's class before any user handler runs. onfocus applies the
     * configured focus class unless readonly is "true" (in any case). disabled and readonly are
     * dereferenced directly, so they must not be null here.
     */
    protected void prepareFocusEvents(StringBuffer handlers) {
        // Send onblur/onfocus events
        String focuscss = Global.getString("web.taglib.editgrid.txtfocusCss");
        if (this.onblur != null) {
            handlers.append(" onblur=\"this.className='';");
            handlers.append(this.getOnblur());
            handlers.append("\"");
        } else {
            handlers.append(" onblur=\"this.className='';");
            handlers.append("\"");
        }
        if (this.onfocus != null && !"true".equalsIgnoreCase(this.readonly)) {
            handlers.append(" onfocus=\"this.className='" + focuscss + "';");
            handlers.append(this.getOnfocus());
            handlers.append("\"");
        } else if (!"true".equalsIgnoreCase(this.readonly)) {
            handlers.append(" onfocus=\"this.className='" + focuscss + "';");
            handlers.append("\"");
        } else {
            handlers.append(" onfocus=\"this.className='';");
            handlers.append("\"");
        }
        if (this.disabled.equalsIgnoreCase("true")) {
            handlers.append(" disabled=\"disabled\"");
        }
        if (this.readonly.equalsIgnoreCase("true")) {
            handlers.append(" readonly=\"readonly\"");
        }

    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getHastime() {
        return hastime;
    }

    public String getMaxYear() {
        return maxYear;
    }

    public String getMiddle() {
        return middle;
    }

    public String getMinYear() {
        return minYear;
    }

    public void setHastime(String hastime) {
        this.hastime = hastime;
    }

    public void setMaxYear(String maxYear) {
        this.maxYear = maxYear;
    }

    public void setMiddle(String middle) {
        this.middle = middle;
    }

    public void setMinYear(String minYear) {
        this.minYear = minYear;
    }

    /**
     * A null or empty imgPath falls back to the skin image named by the global
     * "web.taglib.date.dateimg" setting.
     */
    public String getImgPath() {
        if (imgPath == null || imgPath.equals("")) {
            return SkinUtils.getImage(pageContext.getRequest(),
                                      Global.getString("web.taglib.date.dateimg"));
        } else {
            return imgPath;
        }
    }

    /**
     * Resolves the property on the bean named by beanName. A property starting with
     * Constants.SYMBOL has that first character stripped and is read through the "ognl" utility;
     * any other property uses "prop". A missing bean throws a localized JspException, and a null
     * result becomes "".
     */
    protected Object getValueByProperty() throws JspException {
        Object value = "";
        // Look up the requested bean
        Object bean = RequestUtils.lookup(pageContext, beanName, null);
        if (bean == null) {
            JspException exception =
                    new JspException(messages.getMessage(LocaleUtils.
                                                         getCurrentLocale( (
                    HttpServletRequest) pageContext.getRequest()),
                    "beanName.notfound", beanName));

            log.error("beanName.notfound:" + exception.toString());
            throw exception;
        }
        if (getProperty().startsWith(Constants.SYMBOL)) {
            value = PropertyUtilFactory.getInstance("ognl").getObjectByKey(bean,
                    getProperty().substring(1));
        } else {
            value = PropertyUtilFactory.getInstance("prop").getObjectByKey(bean,
                    getProperty());
        }
        if (value == null) {
            value = "";
        }
        return value;

    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getGridname() {
        return gridname;
    }

    public void setGridname(String gridname) {
        this.gridname = gridname;
    }

    public String getSourceFormat() {
        return sourceFormat;
    }

    public void setSourceFormat(String sourceFormat) {
        this.sourceFormat = sourceFormat;
    }

    public String getTargetFormat() {
        return targetFormat;
    }

    public void setTargetFormat(String targetFormat) {
        this.targetFormat = targetFormat;
    }

    /**
     * Only the superclass state is reset; this tag's own fields keep their values if the container
     * reuses the instance.
     */
    public void release() {
        super.release();
    }

    /**
     * @return Returns the hasecond.
     */
    public String getHasecond() {
        return hasecond;
    }

    /**
     * @param hasecond The hasecond to set.
     */
    public void setHasecond(String hasecond) {
        this.hasecond = hasecond;
    }


}
