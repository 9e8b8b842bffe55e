/*
 * Builds a grid footer cell that totals one column of rows and emits that total as an HTML td, as
 * a spreadsheet cell value or as a JSON object. Every output method calls sum(). sum() walks the
 * iterator set through setIterator, reads each row by array index or by bean property, and adds
 * the values as doubles; the result is then formatted according to type. Because sum() consumes
 * the iterator, a second output call needs a fresh iterator, otherwise it finds the iterator
 * exhausted and totals 0. When isSum is false, no total is computed and the outputs carry no
 * value.
 */
package net.privatra.web.taglib.grid.flex.model;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import net.privatra.web.taglib.grid.ArrayOutHtml;
import net.privatra.web.taglib.grid.Cell;
import net.privatra.web.taglib.grid.PropertyOutHtml;
import net.privatra.web.taglib.grid.flex.support.FlexNumberFormat;
import net.privatra.web.taglib.grid.flex.support.IFormat;
import net.privatra.web.taglib.grid.flex.util.ExportHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.json.JSONException;
import org.json.JSONObject;

public class FlexSumCell  extends Cell{

	private Log log = LogFactory.getLog(FlexSumCell.class);
    private String format;
    /**
     * Rows to total; sum() advances it to the end, so one iterator serves one output call.
     */
    private Iterator iterator ;
    /**
     * Column index read from rows that are arrays; property is used for every other row type.
     */
    private int position ;
    private String property ;
    /**
     * Defaults to false, so a cell stays a blank placeholder until setSum(true) is called.
     */
    private boolean isSum = false;
    private String style ;
    private String type;

    public FlexSumCell() {
    }

    public String getFormat() {
        return format;
    }

    public Iterator getIterator() {
        return iterator;
    }

    public int getPosition() {
        return position;
    }

    public String getProperty() {
        return property;
    }


    /**
     * Substitutes an empty string for a null style, so outHTML always writes a style attribute,
     * possibly empty.
     */
    public String getStyle() {
        return style == null ? "" : style;
    }

    public String getType() {
        return this.type;
    }

    public boolean isSum() {
        return isSum;
    }


    /**
     * Appends the td markup to the buffer from getHtmlScript() and returns that buffer's whole
     * content, so anything already appended to it comes back as well.
     */
    public String outHTML() {

        getHtmlScript().append("<td nowrap ");
        // A width of "80" becomes width="80px"; a null or empty width omits the attribute.
        if(getWidth() != null && !getWidth().equals("")){
            getHtmlScript().append(" width=\"" + getWidth() +"px" + "\"");
        }
        if(getStyle() != null){
        getHtmlScript().append(" style=\"");
        getHtmlScript().append(getStyle());
        getHtmlScript().append("\"");
        }
        getHtmlScript().append(">");
        getHtmlScript().append("<span>");
        if (isSum) {
            String value = sum();
            // A null type or "date" leaves the raw sum text, such as "30.0", unformatted.
            if (getType() != null && !getType().equalsIgnoreCase("date")) {
                if (getType().equalsIgnoreCase("percent") ||
                    getType().equalsIgnoreCase("currency")
                    || getType().equalsIgnoreCase("double")) {
                  IFormat df = new FlexNumberFormat();
                  df.setDataType(getType());
                  df.setFormat(getFormat());
                  value = df.format(value);
               } else if (getType().equalsIgnoreCase("integer")) {
                   // Converts through intValue, which truncates toward zero: "12.7" becomes "12"
                   // and "-12.7" becomes "-12".
                   value = String.valueOf(Double.valueOf(value).intValue());
               }
            }
            getHtmlScript().append(value);

        }

        getHtmlScript().append("</span>");
        getHtmlScript().append("</td>");
        return getHtmlScript().toString();
    }

    /**
     * Writes the total into the given cell; with isSum false the cell is left untouched. Unlike
     * outHTML, an integer type gets no text reformatting here, because the numeric branch below
     * converts it directly.
     */
    public void outExcel(HSSFWorkbook wb,HSSFCell cell){
        if (isSum) {
            String value = sum();
            if (getType() != null && !getType().equalsIgnoreCase("date")) {
                if (getType().equalsIgnoreCase("percent") ||
                    getType().equalsIgnoreCase("currency")
                    || getType().equalsIgnoreCase("double")) {
                  IFormat df = new FlexNumberFormat();
                  df.setDataType(getType());
                  df.setFormat(getFormat());
                  value = df.format(value);
                  // With ',' as the grouping separator, a formatted "1,234.5" becomes "1234.5",
                  // which Double.valueOf below can parse.
                  if(getType().equalsIgnoreCase("double")){
                      char sep = ((FlexNumberFormat)df).getSeparator();
                      value = StringUtils.replace(value, new Character(sep).toString(), "");
                  }
               }
            }
            cell.setEncoding(HSSFCell.ENCODING_UTF_16);
            // Integer and double totals are stored as numeric cells, with an integer truncated as
            // in 12.7 to 12; percent, currency, date and any other type are stored as text after
            // ExportHelper.getUnicode.
            if(type!=null&&type.equalsIgnoreCase("INTEGER")){
                cell.setCellValue(Double.valueOf(value).intValue());
            }else if(type!=null&&type.equalsIgnoreCase("DOUBLE")){
                cell.setCellValue(Double.valueOf(value).doubleValue());
            }else{
                cell.setCellValue(ExportHelper.getUnicode(value));
            }


        }

    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setIterator(Iterator iterator) {
        this.iterator = iterator;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProperty(String property) {
        this.property = property;
    }


    public void setStyle(String style) {
        this.style = style;
    }

    public void setSum(boolean isSum) {
        this.isSum = isSum;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Totals the column across all remaining rows: array rows go through ArrayOutHtml at position,
     * others through PropertyOutHtml by property, and each value is parsed with
     * Double.parseDouble. No rows gives "0.0". A value that does not parse, including a null one,
     * aborts the whole total with a RuntimeException naming position and property, which replaces
     * the parse exception.
     */
    private String sum() {
        double sum = 0;
        String value;

        while (this.iterator.hasNext()) {
            Object o = iterator.next();
            if (o.getClass().isArray()) {
                ArrayOutHtml arrayOutHtml = new ArrayOutHtml();
                value = arrayOutHtml.getValue(o, this.position);
            }else
            {
                PropertyOutHtml propertyOutHtml = new PropertyOutHtml() ;
                value = propertyOutHtml.getValue(o, this.property);
            }
            try {
                sum += Double.parseDouble(value);
            }catch (RuntimeException e) {
                throw new RuntimeException(
                "Existing value that cant\u2019t be transformed to number  in the sum column," +
                "position of the column="+this.position+",property="+this.property);
            }
        }
        // String.valueOf keeps the double form, so values 10 and 20 give "30.0", which the callers
        // then format.
        return String.valueOf(sum);
    }


    public String toString(){
        StringBuffer value = new StringBuffer();
        value.append("FlexHeadCell:");
        value.append("css=" + getCss()+",");
        value.append("width=" + getWidth()+",");
        value.append("font=" + getFont()+",");
        value.append("fontSize=" + getFontSize()+",");
        value.append("color=" + getColor()+",");
        value.append("name=" + getName()+",");
        value.append("value=" + getValue()+",");
        value.append("position=" + position+",");
        value.append("property=" + property+",");
        value.append("isSum=" + isSum+",");
        value.append("type=" + type+",");
        value.append("format" + format);

        return value.toString();
    }

    /**
     * Packs width, format, the formatted total as text and the raw style field into JSON; text
     * stays "" when isSum is false. Formatting follows the same rules as outHTML. A JSONException
     * is printed and the object built so far is returned.
     */
    public JSONObject toJSONObject() {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("width", getWidth());
            jObj.put("format", getFormat());
            String value = "";
            if (isSum) {
                value = sum();
                if (getType() != null && !getType().equalsIgnoreCase("date")) {
                    if (getType().equalsIgnoreCase("percent") || getType().equalsIgnoreCase("currency") ||
                        getType().equalsIgnoreCase("double")) {
                        IFormat df = new FlexNumberFormat();
                        df.setDataType(getType());
                        df.setFormat(getFormat());
                        value = df.format(value);

                    } else if (getType().equalsIgnoreCase("integer")) {
                        value = String.valueOf(Double.valueOf(value).intValue());
                    }

                }
                
            }
            jObj.put("text", value);
            jObj.put("style", style);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj;

    }




}
