/*
 * Grid column that keeps a value in a hidden text input. It offers three renderings: an empty cell
 * for a new row, a cell returned as a string, and a cell written straight to the JSP writer. It
 * also gives a JSON description whose coltype is "hide", with the event handlers merged in.
 */
package net.privatra.web.taglib.grid.edit;

import java.io.IOException;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONException;
import org.json.JSONObject;

public class HideCol extends Col{

    private static Log log = LogFactory.getLog(HideCol.class);
    /**
     * Supplies the localized "write.io" message used when writing to the page fails.
     */
    private static MessageResources messages = MessageResources.getMessageResources
        ("net.privatra.web.taglib.util.LocalStrings");
    
	public HideCol(){
	}
    
	/**
	 * The empty-row cell has no value attribute, and unlike the other two renderings it adds
	 * nowrap.
	 */
	public String outerHideCellHTML(){
    	setHtmlScript(new StringBufferTool(new StringBuffer()));
    	getHtmlScript().append("<td nowrap style=\"display:none\"");
    	getHtmlScript().append(this.outerFixTdHTML());
    	getHtmlScript().append(">");
    	getHtmlScript().append("<input type=\"text\"");
        //成员列
        getHtmlScript().append(this.outerFixComHTML());
        
        getHtmlScript().append(">");
        getHtmlScript().append("</td>");
    	
    	return getHtmlScript().toString();
    }
    
    /**
     * Builds the row cell in a fresh buffer and adds the filtered value only when the column is
     * bound to a property.
     */
    public String outerValueHTML(String value) {
    	setHtmlScript(new StringBufferTool(new StringBuffer()));
    	getHtmlScript().append("<td style=\"display:none\"");
    	getHtmlScript().append(this.outerFixTdHTML());
    	getHtmlScript().append(">");	
        getHtmlScript().append("<input type=\"text\"");
        //成员列
        getHtmlScript().append(this.outerFixComHTML());
        //如果存在
        if (getProperty()!=null && !getProperty().equals("")){
        	getHtmlScript().append(" value=\"" + ResponseUtils.filter(value) + "\"");
        }
        getHtmlScript().append(">");
        getHtmlScript().append("</td>");
    	
    	return getHtmlScript().toString();
    }
	
    /**
     * Writes the same markup as the string form, but directly to out; the buffer is reset here
     * even though nothing is appended to it.
     */
    public void outerValueHTML(String value,JspWriter out) throws JspException {
    	setHtmlScript(new StringBufferTool(new StringBuffer()));
        try {
			out.print("<td style=\"display:none\"");
	    	out.print(this.outerFixTdHTML());
	    	out.print(">");
	        out.print("<input type=\"text\"");
	        out.print(this.outerFixComHTML());
	        //如果存在
	        if (getProperty()!=null && !getProperty().equals("")){
	        	out.print(" value=\"" + ResponseUtils.filter(value) + "\"");
	        }
	        out.print(">");
	        out.print("</td>");
		} catch (IOException e) {
			// A write failure becomes a JspException with the localized "write.io" text and the
			// original error, so the page stops instead of going on.
			throw new JspException(messages.getMessage(LocaleUtils.getCurrentLocale(),"write.io",e.toString()));
		}
    }
    
    /**
     * The row JSON holds only the raw value, with no filtering.
     */
    public JSONObject toJSONObject(String value) {
    	JSONObject result = new JSONObject();
    	try {
			result.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return result;
    }
    
    public JSONObject toJSONObject() {
    	JSONObject result = new JSONObject();
    	try {
    		result.put("coltype", "hide");
			result.put("index", getIndex());
			result.put("width", getWidth());
			result.put("name", getName());
			result.put("value", "");
			result.put("style", getStyle());
			// Copies every event handler into the result as a top-level key, after the fixed keys,
			// so a handler with the same name as a fixed key replaces it.
			Iterator keys = this.getEventJSONObject().keys();
        	while (keys.hasNext()) {
				String key = (String)keys.next();
        	    result.put(key, getEventJSONObject().getString(key));			
        	}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return result;
    }
    
}
