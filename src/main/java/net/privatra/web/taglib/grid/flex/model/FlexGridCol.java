/*
 * Formats one grid column's raw string value according to the column's type and writes it out as
 * HTML (as a string or straight to a JSP writer), as an Excel cell, or as JSON. Each output path
 * runs the same type dispatch. An enum value is mapped through enumColleciton using enumKey and
 * enumValue, dates and numbers go through format objects, INTEGER is truncated, a null type passes
 * the value through unchanged, and any other type throws. The HTML paths use the inherited
 * htmlScript buffer or the writer and escape the displayed value and title. Type names are matched
 * ignoring case.
 */
package net.privatra.web.taglib.grid.flex.model;

import java.io.IOException;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringUtils;
import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.grid.PropertyOutHtml;
import net.privatra.web.taglib.grid.flex.support.EnumConvert;
import net.privatra.web.taglib.grid.flex.support.FlexDateFormat;
import net.privatra.web.taglib.grid.flex.support.FlexNumberFormat;
import net.privatra.web.taglib.grid.flex.support.IConvert;
import net.privatra.web.taglib.grid.flex.support.IFormat;
import net.privatra.web.taglib.grid.flex.util.ExportHelper;
import net.privatra.web.taglib.util.CollectionTool;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.StringBufferTool;
import net.privatra.web.taglib.util.WbBaseRuntimeException;
import net.privatra.web.taglib.util.WbPropertyTool;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.json.JSONException;
import org.json.JSONObject;

public class FlexGridCol extends Col {
	/**
	 * Supplies the localized text for the exceptions thrown here, under the keys "identify.type"
	 * and "write.io".
	 */
	private static MessageResources messages = MessageResources
			.getMessageResources("net.privatra.web.taglib.util.LocalStrings");
	private String enumKey;
	private String enumValue;
	/**
	 * Any object that CollectionTool.toIterator accepts. A fresh iterator is taken on every enum
	 * conversion, so the collection can be read any number of times.
	 */
	private Object enumColleciton;

	/**
	 * When true, enum conversion uses the overload that also takes the delimiter, which defaults
	 * to a comma.
	 */
	private boolean hasDelimiter = false;
	private String delimiter = ",";

	private String format;

	private boolean nowrap = true;
	/**
	 * Matched ignoring case against enum, date, PERCENT, CURRENCY, DOUBLE and INTEGER. Null skips
	 * all formatting, and any other value makes the formatting paths throw.
	 */
	private String type;
	private String title;

	public Object getEnumColleciton() {
		return enumColleciton;
	}

	public String getEnumKey() {
		return enumKey;
	}

	public String getEnumValue() {
		return enumValue;
	}

	public String getFormat() {
		return format;
	}

	public String getType() {
		return type;
	}

	public boolean isNowrap() {
		return nowrap;
	}

	/**
	 * Emits an empty cell with the same width, index, xml and style attributes as a value cell,
	 * but with no event HTML and no span. The buffer is replaced first, so earlier content does
	 * not leak into the result.
	 */
	public String outerHideCellHTML() {
		/**
		 * 如果列是隐藏
		 */
		setHtmlScript(new StringBufferTool(new StringBuffer()));
		getHtmlScript().append("<td");
		if (nowrap) {
			getHtmlScript().append(" nowrap ");
		}
		if (getWidth() != null && !getWidth().equals("")) {
			// The width is taken as pixels, so a width of 120 becomes width="120px".
			getHtmlScript().append(" width=\"" + getWidth() + "px" + "\"");
		}
		if (getIndex() != null && !getIndex().equals("")) {
			getHtmlScript().append(" index=" + getIndex());
		}
		if (getXml() != null && !getXml().equals("")) {
			getHtmlScript().append(" xml=\"" + getXml() + "\"");
		}

		if (getStyle() != null && !getStyle().equals("")) {
			getHtmlScript().append(" style=\"" + getStyle() + "\"");
		}
		getHtmlScript().append(">");
		getHtmlScript().append("</td>");

		return getHtmlScript().toString();
	}

	public String outerValueHTML(String value) {
		// A new buffer on each call keeps the returned string to this one cell.
		setHtmlScript(new StringBufferTool(new StringBuffer()));
		getHtmlScript().append("<td");
		if (nowrap) {
			getHtmlScript().append(" nowrap ");
		}
		if (getWidth() != null && !getWidth().equals("")) {
			getHtmlScript().append(" width=\"" + getWidth() + "px" + "\"");
		}
		if (getIndex() != null && !getIndex().equals("")) {
			getHtmlScript().append(" index=" + getIndex());
		}
		if (getXml() != null && !getXml().equals("")) {
			getHtmlScript().append(" xml=\"" + getXml() + "\"");
		}
		if (getStyle() != null && !getStyle().equals("")) {
			getHtmlScript().append(" style=\"" + getStyle() + "\"");
		}
		if ((getEventHTML() != null) && !(getEventHTML().equals(""))) {
			getHtmlScript().append(getEventHTML());
		}
		getHtmlScript().append(">");

		getHtmlScript().append("<span");

		// A null or empty value skips formatting, the type attribute and the title, leaving an
		// empty span inside the cell.
		if (value != null && !value.equals("")) {
			if (type != null) {
				if (type.equalsIgnoreCase("enum")) {
					IConvert c = new EnumConvert();
					if (this.isHasDelimiter()) {
						value = c.convert(value, enumKey, enumValue,
								CollectionTool.toIterator(enumColleciton),
								getDelimiter());
					} else {
						value = c.convert(value, enumKey, enumValue,
								CollectionTool.toIterator(enumColleciton));
					}
				} else if (type.equalsIgnoreCase("date")) {
					IFormat f = new FlexDateFormat();
					f.setFormat(getFormat());
					value = f.format(value);
				} else if (type.equalsIgnoreCase("PERCENT")
						|| type.equalsIgnoreCase("CURRENCY")
						|| type.equalsIgnoreCase("DOUBLE")) {
					IFormat f = new FlexNumberFormat();
					f.setDataType(type);
					f.setFormat(getFormat());
					value = f.format(value);
					// Only the numeric types PERCENT, CURRENCY and DOUBLE tag the span with their
					// type. The tag is written before the title attribute and the closing > of the
					// span.
					getHtmlScript().append(" type=\"");
					getHtmlScript().append(this.getType());
					getHtmlScript().append("\"");
				} else if (getType().equalsIgnoreCase("INTEGER")) {
					// Parsed as a double, then truncated toward zero, so "12.9" gives "12" and
					// "-3.7" gives "-3". Text that is not numeric throws NumberFormatException.
					value = String.valueOf(Double.valueOf(value)
							.intValue());
				} else {
					// An unknown type aborts the cell, and the localized message names the
					// offending type.
					throw new WbBaseRuntimeException(messages.getMessage(
							LocaleUtils.getCurrentLocale(), "identify.type",
							type));
				}
			}

			// The title is the explicit title if one is set, and otherwise the formatted value.
			// Both are escaped because they sit inside a double-quoted attribute.
			if (isShowTitle()) {
				getHtmlScript().append(" title=\"");
				if (getTitle() != null) {
					getHtmlScript().append(escapeHtml(getTitle()));
				} else {
					getHtmlScript().append(escapeHtml(value));
				}
				getHtmlScript().append("\"");
			}
			getHtmlScript().append(">");
			getHtmlScript().append(escapeHtml(value));

		} else {
			getHtmlScript().append(">");
		}
		getHtmlScript().append("</span>");
		getHtmlScript().append("</td>");

		return getHtmlScript().toString();
	}

	/**
	 * Produces the same markup as the string version but prints it directly to the JSP writer. An
	 * IOException is rethrown as a JspException with a localized message. If an exception is
	 * thrown partway through, whatever was already printed stays in the output.
	 */
	public void outerValueHTML(String value, JspWriter out)
			throws JspException {
		setHtmlScript(new StringBufferTool(new StringBuffer()));
		try {
			out.print("<td");
			if (nowrap) {
				out.print(" nowrap ");
			}
			if (getWidth() != null && !getWidth().equals("")) {
				out.print(" width=\"" + getWidth() + "px" + "\"");
			}
			if (getIndex() != null && !getIndex().equals("")) {
				out.print(" index=" + getIndex());
			}
			if (getXml() != null && !getXml().equals("")) {
				out.print(" xml=\"" + getXml() + "\"");
			}
			if (getStyle() != null && !getStyle().equals("")) {
				out.print(" style=\"" + getStyle() + "\"");
			}
			if ((getEventHTML() != null) && !(getEventHTML().equals(""))) {
				out.print(getEventHTML());
			}
			out.print(">");

			out.print("<span");

			if (value != null && !value.equals("")) {
				if (type != null) {
					if (type.equalsIgnoreCase("enum")) {
						IConvert c = new EnumConvert();
						if (this.isHasDelimiter()) {
							value = c.convert(value, enumKey, enumValue,
									CollectionTool.toIterator(enumColleciton),
									getDelimiter());
						} else {
							value = c.convert(value, enumKey, enumValue,
									CollectionTool.toIterator(enumColleciton));
						}
					} else if (type.equalsIgnoreCase("date")) {
						IFormat f = new FlexDateFormat();
						f.setFormat(getFormat());
						value = f.format(value);
					} else if (type.equalsIgnoreCase("PERCENT")
							|| type.equalsIgnoreCase("CURRENCY")
							|| type.equalsIgnoreCase("DOUBLE")) {
						IFormat f = new FlexNumberFormat();
						f.setDataType(type);
						f.setFormat(getFormat());
						value = f.format(value);
						out.print(" type=\"");
						out.print(this.getType());
						out.print("\"");
					} else if (getType().equalsIgnoreCase("INTEGER")) {
						value = String.valueOf(Double.valueOf(value)
								.intValue());
					} else {
						throw new WbBaseRuntimeException(messages.getMessage(
								LocaleUtils.getCurrentLocale(),
								"identify.type", type));
					}
				}

				if (isShowTitle()) {
					out.print(" title=\"");
					if (getTitle() != null) {
						out.print(escapeHtml(getTitle()));
					} else {
						out.print(escapeHtml(value));
					}
					out.print("\"");
				}

				out.print(">");
				out.print(escapeHtml(value));

			} else {
				out.print(">");
			}
			out.print("</span>");
			out.print("</td>");
		} catch (IOException e) {
			throw new JspException(messages.getMessage(
					LocaleUtils.getCurrentLocale(), "write.io", e.toString()));
		}
	}

	public void setEnumColleciton(Object enumColleciton) {
		this.enumColleciton = enumColleciton;
	}

	public void setEnumKey(String enumKey) {
		this.enumKey = enumKey;
	}

	public void setEnumValue(String enumValue) {
		this.enumValue = enumValue;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setNowrap(boolean nowrap) {
		this.nowrap = nowrap;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public boolean isHasDelimiter() {
		return hasDelimiter;
	}

	public void setHasDelimiter(boolean hasDelimiter) {
		this.hasDelimiter = hasDelimiter;
	}

	private boolean showTitle = true;

	public boolean isShowTitle() {
		return showTitle;
	}

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("FlexGridCol:width=");
		sb.append(getWidth() + ",index=");
		sb.append(getIndex() + ",xml=");
		sb.append(getXml() + ",tabindex=");
		sb.append(getTabindex() + ",style=");
		sb.append(getStyle() + ",index=");
		sb.append(getIndex() + ",name=");
		sb.append(getName() + ",eventHTML=");
		sb.append(getEventHTML() + ",property=");
		sb.append(getProperty() + ",position=");
		sb.append(getPosition() + ",type=");
		sb.append(type + ",format=");
		sb.append(format + ",enumKey=");
		sb.append(enumKey);

		return sb.toString();
	}

	/**
	 * 方法说明：输出EXCEL
	 */

	public void outerExcel(String value, HSSFCell cell) {

		// Runs the same type dispatch as formatValue, with two differences: INTEGER is left
		// untouched here, and DOUBLE output is prepared for numeric parsing.
		if (value != null && !value.equals("")) {
			this.getHtmlScript().append("<span>");
			if (type != null) {
				if (type.equalsIgnoreCase("enum")) {
					IConvert c = new EnumConvert();
					if (this.isHasDelimiter()) {
						value = c.convert(value, enumKey, enumValue,
								CollectionTool.toIterator(enumColleciton),
								getDelimiter());
					} else {
						value = c.convert(value, enumKey, enumValue,
								CollectionTool.toIterator(enumColleciton));
					}
				} else if (type.equalsIgnoreCase("date")) {
					IFormat f = new FlexDateFormat();
					f.setFormat(getFormat());
					value = f.format(value);
				} else if (type.equalsIgnoreCase("PERCENT")
						|| type.equalsIgnoreCase("CURRENCY")
						|| type.equalsIgnoreCase("DOUBLE")) {
					IFormat f = new FlexNumberFormat();
					f.setDataType(type);
					f.setFormat(getFormat());
					value = f.format(value);
					if (type.equalsIgnoreCase("DOUBLE")) {
						// Removing the grouping separator lets Double.valueOf below parse the
						// formatted text. With a comma separator, "1,234.5" becomes "1234.5".
						char sepChar = ((FlexNumberFormat) f).getSeparator();
						value = StringUtils.replace(value, new Character(
								sepChar).toString(), "");// 去掉千分位
					}
				} else if (getType().equalsIgnoreCase("INTEGER")) {
				} else {
					throw new WbBaseRuntimeException(messages.getMessage(
							LocaleUtils.getCurrentLocale(), "identify.type",
							type));
				}
			}
		}

		// The encoding is set before any value is written, so text cells are stored as UTF-16.
		cell.setEncoding(HSSFCell.ENCODING_UTF_16);

		// A null or empty value leaves the cell blank. Otherwise INTEGER and DOUBLE become numeric
		// cells, all other types are written as text. For INTEGER the value was not converted
		// above, so the raw text is parsed here and truncated toward zero, as in formatValue.
		if (value == null || value.equals("")) {
		} else if (type != null && type.equalsIgnoreCase("INTEGER")) {
			cell
					.setCellValue(Double.valueOf(value)
							.intValue());
		} else if (type != null && type.equalsIgnoreCase("DOUBLE")) {
			cell.setCellValue(Double.valueOf(value).doubleValue());
		} else {
			// PERCENT, CURRENCY, date, enum and untyped values land here as text, keeping their
			// formatted form.
			cell.setCellValue(ExportHelper.getUnicode(value));
		}
	}

	/**
	 * Builds a per-row JSON cell. It holds "title" when titles are shown, read from the bean
	 * property named by the title or else taken from the formatted value, and "value", which is
	 * always the formatted value. On a JSONException the trace is printed and whatever was already
	 * put is returned.
	 */
	public JSONObject toJSONObject(Object bean, String value) {
		JSONObject result = new JSONObject();
		new PropertyOutHtml();
		try {
			if (isShowTitle()) {
				if (getTitle() != null && !getTitle().equals("")) {
					result
							.put(
									"title",
									getValue(bean, getTitle()));
				} else {
					result.put("title", formatValue(value));
				}
			} 
			// JSONObject.put returns the same object, so this returns the filled result.
			return result.put("value", formatValue(value));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * If the property lookup throws, the exception is swallowed and the given string itself is
	 * returned, so the caller always gets a value.
	 */
	private String getValue(Object bean, String property){
		String ret = property;
		try{
			ret = WbPropertyTool.getValueByProperty(bean, getTitle());
		}catch(Exception e){
			
		}
		return ret;
	}
	
	public JSONObject toJSONObject(String value) {
		return null;
	}

	/**
	 * Describes the column itself rather than a row value. Type, width, index and style are sent
	 * with an empty value. Each key from the event JSON is then copied to the top level, so an
	 * event key with one of those names replaces the earlier entry.
	 */
	public JSONObject toJSONObject() {
		JSONObject result = new JSONObject();
		try {
			result.put("coltype", "flex");
			result.put("width", getWidth());
			result.put("index", getIndex());
			result.put("type", getType());
			result.put("value", "");
			result.put("style", getStyle());
			JSONObject eventJson = getEventJSONObject();
			for (Iterator iter = eventJson.keys(); iter.hasNext();) {
				String key = (String) iter.next();
				result.put(key, eventJson.getString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns "" for a null or empty value. Otherwise it applies the same type dispatch as the
	 * HTML paths, but adds no markup and does no escaping.
	 */
	public String formatValue(String value) {
		if ((value == null) || (value.equals(""))) {
			return "";
		}
		if (type != null) {
			if (type.equalsIgnoreCase("enum")) {
				IConvert c = new EnumConvert();
				if (this.isHasDelimiter()) {
					value = c.convert(value, enumKey, enumValue, CollectionTool
							.toIterator(enumColleciton), getDelimiter());
				} else {
					value = c.convert(value, enumKey, enumValue, CollectionTool
							.toIterator(enumColleciton));
				}
			} else if (type.equalsIgnoreCase("date")) {
				IFormat f = new FlexDateFormat();
				f.setFormat(getFormat());
				value = f.format(value);
			} else if (type.equalsIgnoreCase("PERCENT")
					|| type.equalsIgnoreCase("CURRENCY")
					|| type.equalsIgnoreCase("DOUBLE")) {
				IFormat f = new FlexNumberFormat();
				f.setDataType(type);
				f.setFormat(getFormat());
				value = f.format(value);
			} else if (getType().equalsIgnoreCase("INTEGER")) {
				// Truncates toward zero, so "7.99" gives "7".
				value = String.valueOf(Double.valueOf(value).intValue());
			} else {
				throw new WbBaseRuntimeException(messages.getMessage(
						LocaleUtils.getCurrentLocale(), "identify.type", type));
			}
		}
		return value;
	}

	/**
	 * Escapes the five characters that could end a text node or a quoted attribute, e.g. a"<b
	 * becomes a&quot;&lt;b. Null becomes "".
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
