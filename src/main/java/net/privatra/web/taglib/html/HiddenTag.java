/*
 * Renders a hidden field through the inherited field rendering and, when write is set, also prints
 * its value as text. For formatType "date", format holds two date patterns joined by a single '#'.
 * The text is parsed with the first pattern and printed with the second, after getDateFormat
 * adjusts the letters of each.
 */
package net.privatra.web.taglib.html;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.util.ResponseUtils;

public class HiddenTag extends BaseFieldTag {

    public HiddenTag() {
        setType("hidden");
    }

    /**
     * The default "text" prints the value unchanged; only "date" turns on pattern conversion.
     */
    private String formatType = "text";

    private String format = null;

    /**
     * Whether the value is also written to the page as text.
     */
    private boolean write = false;


    public boolean getWrite() {
        return write;
    }

    public void setWrite(boolean write) {
        this.write = write;
    }

    private String results;

    public int doStartTag() throws JspException {

        // The type is set again before rendering because the inherited setter can change it
        // between uses.
        this.setType("hidden");
        super.doStartTag();

        if (!write) {
            // 此参数决定是否需要显示在页面上,若设置为假并且为Hidden的情况下,不显示
            return SKIP_BODY;
        }
        // Render this element to our writer
        results = null;

        if (this.getValue() != null) {
            results = ResponseUtils.filter(this.getValue());
        } else {
            Object value = this.getValueByProperty();
            if (value == null) {
                results = "";
            } else {
                results = ResponseUtils.filter(value.toString());
            }
        }
        // Blank values are printed as they are, so a date pattern is only applied to non-blank
        // text.
        if (this.getFormatType().equals("date") && !"".equals(results.trim())) {
            // 如果注明格式参数的话,进入格式化
            results = formatDate(results);
        }

        ResponseUtils.write(pageContext, results);
        return (SKIP_BODY);
    }

    public void release() {
        super.release();
        write = false;

    }

    /**
     * A value that the first pattern cannot parse raises a RuntimeException, which aborts the page
     * rather than printing the raw text.
     */
    public String formatDate(String str) {
        String sourceFormat = getDateFormat(this.splitFormat(this.getFormat())[1]);
        String targetFormat = getDateFormat(this.splitFormat(this.getFormat())[0]);
        SimpleDateFormat dateFormatTarget = new SimpleDateFormat();
        dateFormatTarget.applyPattern(targetFormat);
        SimpleDateFormat dateFormatSource = new SimpleDateFormat();
        dateFormatSource.applyPattern(sourceFormat);
        try {
            Date date = dateFormatTarget.parse(str);
            return dateFormatSource.format(date);
        } catch (ParseException e) {
            throw new RuntimeException("日期格式不正确");
        }

    }

    /**
     * Makes hours 24-hour and makes seconds and years lowercase, then treats m as month before the
     * first "HH" and M as minute after it. For example, "yyyy-mm-dd hh:mm:SS" becomes "yyyy-MM-dd
     * HH:mm:ss".
     */
    public String getDateFormat(String format) {
        if (format.indexOf("h") != -1) {
            format = format.replaceAll("h", "H");
        }
        if (format.indexOf("S") != -1) {
            format = format.replaceAll("S", "s");
        }
        if (format.indexOf("Y") != -1) {
            format = format.replaceAll("Y", "y");
        }
        if (format.indexOf("HH") == -1) {
            format = format.replaceAll("m", "M");
        } else {
            int indexof = format.indexOf("HH");
            String dateStr = format.substring(0, indexof);
            dateStr = dateStr.replaceAll("m", "M");
            String timeStr = format.substring(indexof);
            timeStr = timeStr.replaceAll("M", "m");
            format = dateStr + timeStr;
        }
        return format;
    }

    /**
     * A format without '#', or with more than one, is refused with a RuntimeException.
     */
    public String[] splitFormat(String dateFormat) {
        if (dateFormat.indexOf("#") == -1) {
            throw new RuntimeException("格式中必须有'#'号");
        }
        String[] format = dateFormat.split("#");
        if (format.length > 2) {
            throw new RuntimeException("'#'必须唯一");
        }
        return format;
    }


    public String getFormatType() {
        return formatType;
    }

    public void setFormatType(String formatType) {
        this.formatType = formatType;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
