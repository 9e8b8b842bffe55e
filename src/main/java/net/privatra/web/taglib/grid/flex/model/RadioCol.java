/*
 * Renders a radio-button grid column in several forms: a template cell, one cell per row as a
 * returned string or written straight to a JspWriter, and JSON for the column header and for each
 * row. A row is checked when its check string is 1, Y or YES in any case, or when its value is in
 * the primary-key list. isChecked, used by the row JSON, also accepts true. Row values are
 * HTML-escaped in the value attribute. A disabled column adds a disabled attribute to each row and
 * a "disabled" JSON entry.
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

public class RadioCol   extends FlexGridCol {
    private static Log log = LogFactory.getLog(RadioCol.class);
    private static MessageResources  messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");
    private int isCheckedPosition;
    private String isCheckedProperty ;
    /**
     * Group name written on every radio in the column; HTML radios sharing a name allow one
     * selection at a time.
     */
    private String name ;
    /**
     * Values whose rows start checked; the getter treats null as an empty list.
     */
    private List primaryKeyValue ;
    private boolean disabled=false;//设置radio 是否不可用

    public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public RadioCol() {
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

    /**
     * Falls back to a new empty list, so the contains checks never run against null.
     */
    public List getPrimaryKeyValue() {
        if (primaryKeyValue == null)
            return new ArrayList();
        else
            return this.primaryKeyValue;
    }

    /**
     * Resets the buffer first, so the result holds only this cell: a radio with the fixed value 0,
     * never checked or disabled.
     */
    public String outerHideCellHTML() {
        setHtmlScript(new StringBufferTool(new StringBuffer()));
        getHtmlScript().append("<td nowrap");

        getHtmlScript().append(outerFixTdHTML());
        getHtmlScript().append(">");
        getHtmlScript().append("<input type=\"radio\"");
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

    /**
     * checkStr must not be null, since it is dereferenced before any other check. Membership of
     * value in the primary-key list overrides the flag: value "42" with list ["42"] and checkStr
     * "0" still gives checked. Unlike isChecked, "true" is not accepted here.
     */
    public String outerValueHTML(String value,String checkStr) {
        String isChecked = "";
        if (checkStr.equalsIgnoreCase("1") ||checkStr.equalsIgnoreCase("Y") || checkStr.equalsIgnoreCase("YES"))
            isChecked = "checked";

        if(getPrimaryKeyValue().contains(value))
            isChecked = "checked";

        // A fresh buffer per call keeps earlier rows out of the returned string.
        setHtmlScript(new StringBufferTool(new StringBuffer()));
        getHtmlScript().append("<td nowrap");

        getHtmlScript().append(outerFixTdHTML());
        getHtmlScript().append(">");
        getHtmlScript().append("<input type=\"radio\"");
        if (getName() != null) {
            getHtmlScript().append(" name=\"");
            getHtmlScript().append(name);
            getHtmlScript().append("\"");
        }
        getHtmlScript().append(" value=\"");
        // Only the attribute text is escaped; the list lookup above compared the raw value.
        getHtmlScript().append(escapeAttribute(value));
        getHtmlScript().append("\"");
        getHtmlScript().append(outerFixComHTML());
        getHtmlScript().append(" ");
        getHtmlScript().append(isChecked);
        if(isDisabled()){
        	 getHtmlScript().append(" disabled='disabled'");
        }

        getHtmlScript().append(">");


        getHtmlScript().append("</td>");

        return getHtmlScript().toString();
    }
    /**
     * Writes the same markup as the string overload straight to out, with the same check rules and
     * the same non-null checkStr requirement. An IOException from the writer becomes a
     * JspException with the localized write.io message.
     */
    public void outerValueHTML(String value,String checkStr,JspWriter out)throws JspException {
        String isChecked = "";
        if (checkStr.equalsIgnoreCase("1") ||checkStr.equalsIgnoreCase("Y") || checkStr.equalsIgnoreCase("YES"))
            isChecked = "checked";

        if(getPrimaryKeyValue().contains(value))
            isChecked = "checked";

        setHtmlScript(new StringBufferTool(new StringBuffer()));
        try{
        out.print("<td nowrap");

        out.print(outerFixTdHTML());
        out.print(">");
        out.print("<input type=\"radio\"");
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
        out.print(isChecked);
        if(isDisabled()){
            out.print(" disabled='disabled'");
        }

        out.print(">");


        out.print("</td>");
        }catch (IOException e) {
           throw new JspException(messages.getMessage(LocaleUtils.getCurrentLocale(),
                                          "write.io",
                                          e.toString()));
       }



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

    public void setPrimaryKeyValue(List value) {
        this.primaryKeyValue = value;
    }


    public String toString() {
        StringBuffer value = new StringBuffer();
        value.append("RadioCol:");
        value.append("width=" + getWidth() + ",");
        value.append("name=" + getName() + ",");
        value.append("index=" + getIndex() + ",");
        value.append("xml=" + getXml() + ",");
        value.append("tabindex=" + getTabindex() + ",");
        value.append("style=" + getStyle() + ",");
        value.append("index=" + getIndex() + ",");
        value.append("name=" + getName() + ",");
        value.append("eventHTML=" + getEventHTML() + ",");
        value.append("property=" + getProperty() + ",");
        value.append("position=" + getPosition());

        return value.toString();
    }
    /**
     * Describes the column for the client: type "radio", name, width, index, disabled as the
     * string "true" or "false", and style. Event entries from getEventJSONObject are copied after
     * these, so an event key equal to one of them replaces it. A JSONException is printed and the
     * partly filled object is returned.
     */
    public JSONObject toJSONObject(){
    	JSONObject jObj = new JSONObject();
		try {
			jObj.put("coltype", "radio");// 说明类型
			jObj.put("name", getName());
            jObj.put("width", getWidth());
            jObj.put("index", getIndex());
            jObj.put("disabled", String.valueOf (isDisabled()));
            jObj.put("style",getStyle());
            //produce event
            Iterator iter=getEventJSONObject().keys();
            while(iter.hasNext()){
            	String key=(String)iter.next();
                jObj.put(key, getEventJSONObject().getString(key));
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}return jObj;
    }
    /**
     * Builds a row entry such as {"value":"42","checked":"checked"}, with checked set to "" when
     * isChecked rejects the row. put returns the same object, so the chain returns the filled
     * object.
     */
    public JSONObject toJSONObject(String value,String checkStr) {
        JSONObject jObj = new JSONObject();
        try {
           return jObj.put("value", value).put("checked",isChecked(value,checkStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jObj;
    }
    /**
     * Escapes the five HTML-special characters, e.g. a"b becomes a&quot;b. A null input stays
     * null.
     */
    private static String escapeAttribute(String s) {
        if (s == null)
            return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * This is the only check that also accepts "true". A null checkStr leaves the row unchecked.
     */
    public String isChecked(String value,String checkStr){
    	String isChecked="";
      if ( "1".equalsIgnoreCase(checkStr) ||
          "Y".equalsIgnoreCase(checkStr) || "YES".equalsIgnoreCase(checkStr)||"true".equalsIgnoreCase(checkStr))
          isChecked = "checked";

      // As in the HTML overloads, primary-key membership wins over any check string.
      if(getPrimaryKeyValue().contains(value))
          isChecked = "checked";

      return isChecked;
    }

}
