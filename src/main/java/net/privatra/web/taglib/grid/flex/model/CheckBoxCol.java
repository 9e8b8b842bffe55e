/*
 * Renders one checkbox cell of a flex grid, either as an HTML td string, written straight to a
 * JspWriter, or as JSON. A box is marked checked when the row's check value reads as a yes flag or
 * when the row value is in the primary key list. Each string-building method replaces the
 * inherited html buffer before appending, so the buffer only ever holds the latest cell. Output of
 * the inherited outerFixTdHTML and outerFixComHTML is spliced into the td tag and the input tag
 * respectively.
 */
package net.privatra.web.taglib.grid.flex.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckBoxCol extends FlexGridCol {

    private static Log log = LogFactory.getLog(CheckBoxCol.class);

    private static MessageResources messages = MessageResources
	    .getMessageResources("net.privatra.web.taglib.util.LocalStrings");

    private int isCheckedPosition;

    private String isCheckedProperty;

    private String name;

    /**
     * Row values whose boxes start checked. May stay null; getPrimaryKeyValue hides that.
     */
    private List primaryKeyValue;
    
    private boolean disabled;    
    
    
    
    public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

    public int getIsCheckedPosition() {
	return isCheckedPosition;
    }

    public String getIsCheckedProperty() {
	return isCheckedProperty;
    }

    public String getName() {
	return name;
    }

    public List getPrimaryKeyValue() {
	// A null list yields a fresh empty list, so callers can call contains without a null test.
	// Adding to that returned list does not store anything in this column.
	if (primaryKeyValue == null) {
	    return new ArrayList();
	}
	return primaryKeyValue;
    }

    /**
     * Template cell: the value is fixed to "0" and no checked or disabled state is written. The
     * name attribute is left out when name is null.
     */
    public String outerHideCellHTML() {
	setHtmlScript(new StringBufferTool(new StringBuffer()));
	getHtmlScript().append("<td nowrap");
	getHtmlScript().append(outerFixTdHTML());
	getHtmlScript().append(">");
	getHtmlScript().append("<input type=\"checkbox\"");
	if (getName() != null) {
	    getHtmlScript().append(" name=\"");
	    getHtmlScript().append(name);
	    getHtmlScript().append("\"");
	}
	getHtmlScript().append(" value=\"0\"");
	getHtmlScript().append(outerFixComHTML());
	getHtmlScript().append(">");
	getHtmlScript().append("</td>");
	return getHtmlScript().toString();
    }

    public String outerValueHTML(String value, String checkValue) {
	String checked = "";
	// checkValue must not be null, since equalsIgnoreCase is called on it. Here "true" does not
	// count as checked, unlike in isChecked.
	if (checkValue.equalsIgnoreCase("1")
		|| checkValue.equalsIgnoreCase("Y")
		|| checkValue.equalsIgnoreCase("YES")) {
	    checked = "checked";
	}
	// Either test alone checks the box. For example, with primary keys ["7","9"], value "9" and
	// checkValue "N", the box is checked.
	if (getPrimaryKeyValue().contains(value)) {
	    checked = "checked";
	}
	// A new buffer is set first so markup from the previous cell is not carried over.
	setHtmlScript(new StringBufferTool(new StringBuffer()));
	getHtmlScript().append("<td nowrap");
	getHtmlScript().append(outerFixTdHTML());
	getHtmlScript().append(">");
	getHtmlScript().append("<input type=\"checkbox\"");
	if (getName() != null) {
	    getHtmlScript().append(" name=\"");
	    getHtmlScript().append(name);
	    getHtmlScript().append("\"");
	}
	getHtmlScript().append(" value=\"");
	getHtmlScript().append(escapeAttribute(value));
	getHtmlScript().append("\"");
	getHtmlScript().append(outerFixComHTML());
	// The space is always written, so an unchecked box ends with a trailing space before ">".
	getHtmlScript().append(" ");
	getHtmlScript().append(checked);
	if(this.isDisabled())
	{
		getHtmlScript().append(" disabled='disabled'");
	}
	getHtmlScript().append(">");
	getHtmlScript().append("</td>");
	return getHtmlScript().toString();
    }

    /**
     * Streams the same markup as the String overload, with the same checked and disabled rules,
     * but returns nothing.
     */
    public void outerValueHTML(String value, String checkValue,
	    JspWriter out) throws JspException {
	String checked = "";
	if (checkValue.equalsIgnoreCase("1")
		|| checkValue.equalsIgnoreCase("Y")
		|| checkValue.equalsIgnoreCase("YES")) {
	    checked = "checked";
	}
	if (getPrimaryKeyValue().contains(value)) {
	    checked = "checked";
	}
	setHtmlScript(new StringBufferTool(new StringBuffer()));
	try {
	    out.print("<td nowrap");
	    out.print(outerFixTdHTML());
	    out.print(">");
	    out.print("<input type=\"checkbox\"");
	    if (getName() != null) {
		out.print(" name=\"");
		out.print(name);
		out.print("\"");
	    }
	    out.print(" value=\"");
	    out.print(escapeAttribute(value));
	    out.print("\"");
	    out.print(outerFixComHTML());
	    out.print(" ");
	    out.print(checked);
	    if(this.isDisabled())
		{
			out.print(" disabled='disabled'");
		}
	    out.print(">");
	    out.print("</td>");
	} catch (IOException e) {
	    // Write failures surface as a JspException whose text comes from the localized "write.io"
	    // message plus the IOException's text.
	    throw new JspException(messages.getMessage(LocaleUtils
		    .getCurrentLocale(), "write.io", e.toString()));
	}
    }

    /**
     * Escapes the five characters that could end a quoted attribute or start a tag, so the value
     * is safe in single or double quotes. For example, a&"b becomes a&amp;&quot;b. Null returns
     * null.
     */
    private static String escapeAttribute(String text) {
	if (text == null) {
	    return null;
	}
	StringBuffer sb = new StringBuffer(text.length());
	for (int i = 0; i < text.length(); i++) {
	    char c = text.charAt(i);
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

    public void setIsCheckedPosition(int isCheckedPosition) {
	this.isCheckedPosition = isCheckedPosition;
    }

    public void setIsCheckedProperty(String isCheckedProperty) {
	this.isCheckedProperty = isCheckedProperty;
    }

    public void setName(String name) {
	this.name = name;
    }

    public void setPrimaryKeyValue(List primaryKeyValue) {
	this.primaryKeyValue = primaryKeyValue;
    }

    public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append("CheckBoxCol:width=");
	sb.append(this.getWidth()+",");
	sb.append("name=");
	sb.append(getName()+",");
	sb.append("index=");
	sb.append(getIndex()+",");
	sb.append("xml=");
	sb.append(getXml()+",");
	sb.append("tabindex=");
	sb.append(getTabindex()+",");
	sb.append("style=");
	sb.append(getStyle()+",");
	sb.append("index=");
	sb.append(getIndex()+",");
	sb.append("name=");
	sb.append(getName()+",");
	sb.append("eventHTML=");
	sb.append(getEventHTML()+",");
	sb.append("property=");
	sb.append(getProperty()+",");
	sb.append("position=");
	sb.append(getPosition());
	return sb.toString();
    }

	/**
	 * Per-row JSON holding the raw value and "checked" or "" as the checked flag. If a put fails,
	 * the column-definition object is returned in its place.
	 */
	public JSONObject toJSONObject(String value, String checkValue) {
		JSONObject result = new JSONObject();
		try
		{
			result.put("value", value);
			result.put("checked", this.isChecked(value, checkValue));
			return result;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return this.toJSONObject();
		}
	}
	/**
	 * Column-definition JSON. Disabled is sent as the string "true" or "false", not as a boolean.
	 */
	public JSONObject toJSONObject()
	{
		JSONObject result = new JSONObject();
		try
		{
			result.put("coltype", "checkbox");
			result.put("name", this.getName());
			result.put("width", this.getWidth());
			result.put("index", this.getIndex());
			result.put("disabled", String.valueOf(this.isDisabled()));
			result.put("style", this.getStyle());
			
			// Event entries are copied in as strings after the fixed keys. An event key such as
			// "name" would replace the value put earlier.
			for(Iterator keys=this.getEventJSONObject().keys(); keys.hasNext();)
			{
				String key = (String) keys.next();
				result.put(key, this.getEventJSONObject().getString(key));
			}
			return result;
		}
		catch (JSONException e)
		{
			// After a failure the partly filled object is still returned, holding only the keys
			// put before the error.
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Returns "checked" or "". It is null-safe because the literals call equalsIgnoreCase. For
	 * example, checkValue "TRUE" gives "checked", and a null checkValue with a value outside the
	 * key list gives "".
	 */
	public String isChecked(String value,String checkValue)
	{
		String checked = "";
		if ("1".equalsIgnoreCase(checkValue)
			|| "Y".equalsIgnoreCase(checkValue)
			|| "YES".equalsIgnoreCase(checkValue)
			|| "true".equalsIgnoreCase(checkValue)) {
		    checked = "checked";
		}
		if (getPrimaryKeyValue().contains(value)) {
		    checked = "checked";
		}
		return checked;
	}
}
