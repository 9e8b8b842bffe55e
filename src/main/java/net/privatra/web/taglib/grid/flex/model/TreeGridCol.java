/*
 * Renders one tree-grid column either as HTML table cells or as a JSON description. outerValueHTML
 * builds a cell holding an expand/collapse image whose src is openFlag and whose nodeid attribute
 * carries the escaped row value, while outerHideCellHTML builds an empty cell. Both replace the
 * shared htmlScript buffer through setHtmlScript, so each call discards the previous result.
 * toJSONObject describes the column as coltype tree with width, index, style and event entries,
 * plus an empty nodeid that the one-argument form fills in.
 */
package net.privatra.web.taglib.grid.flex.model;

import java.io.IOException;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import net.privatra.web.taglib.grid.PropertyOutHtml;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONException;
import org.json.JSONObject;

public class TreeGridCol extends FlexGridCol {
	private static Log log = LogFactory.getLog(PropertyOutHtml.class);
	private String openFlag;
	
    public String getOpenFlag() {
		return openFlag;
	}
	public void setOpenFlag(String openFlag) {
		this.openFlag = openFlag;
	} 
    
	/**
	 * Yields an empty nowrap cell whose attributes come only from outerFixTdHTML, with no image or
	 * value inside.
	 */
	public String outerHideCellHTML(){
		setHtmlScript(new StringBufferTool(new StringBuffer()));
		getHtmlScript().append("<td nowrap");
	
		getHtmlScript().append(outerFixTdHTML());
		getHtmlScript().append(">");
		getHtmlScript().append("</td>");
	return getHtmlScript().toString();
	}

	public String outerValueHTML(String value){
		setHtmlScript(new StringBufferTool(new StringBuffer()));
		getHtmlScript().append("<td nowrap");
		// Each if guards only the single append under it, and the deeper indentation does not nest
		// them, so each non-empty attribute is written on its own and the closing > and the div
		// are appended in every case.
		if (getWidth()!=null && !getWidth().equals(""))
			getHtmlScript().append(" width=\"" + getWidth() + "px\"");
			if (getIndex()!=null && !getIndex().equals(""))
				getHtmlScript().append(" index=" + getIndex() );
				if (getXml()!=null && !getXml().equals(""))
					getHtmlScript().append(" xml=\"" + getXml()+"\"");
					if (getStyle()!=null && !getStyle().equals(""))
						getHtmlScript().append(" style=\"" + getStyle() + "\"");
						if (getEventHTML() != null && !getEventHTML().equals(""))
							getHtmlScript().append(getEventHTML());
							getHtmlScript().append(">");
							
							getHtmlScript().append("<div align=\"left\">");
							// 展开/收起图标, nodeid 记录节点值
							getHtmlScript().append("<img src=\"");
							getHtmlScript().append(getOpenFlag());
							getHtmlScript().append("\"");
							getHtmlScript().append(" nodeid=\"");
							getHtmlScript().append(escapeAttribute(value));
							getHtmlScript().append("\">");
							getHtmlScript().append("</div>");
							getHtmlScript().append("</td>");
		return getHtmlScript().toString();
	}
	
	/**
	 * Escapes the five HTML-special characters so a value cannot close the double-quoted
	 * attribute. For example, a"b becomes a&quot;b. Null input returns null.
	 */
	private static String escapeAttribute(String s) {
		if (s == null) return null;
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

	public void outerValueHTML( String value, JspWriter out) throws JspException{
		try{
	    	// Delegates to the string form and wraps a writer IOException in a JspException,
	    	// keeping it as the cause.
	    	out.print(outerValueHTML(value));
		} catch (IOException e) {
        	throw new JspException(e.getMessage(), e);
        }  
		
	}

    public JSONObject toJSONObject() {
    	JSONObject result = new JSONObject();
    	try {
    		result.put( "coltype", "tree" );
    		result.put( "width", getWidth() ) ;
    		result.put( "index", getIndex() ) ;
    		result.put( "nodeid", "" ) ;
    		result.put( "style", getStyle() );
    		// Event entries are copied last, so an event key equal to a fixed key such as style
    		// replaces that value.
    		for (Iterator iterator = getEventJSONObject().keys(); iterator
					.hasNext();) {
				String key = (String) iterator.next(); 
				result.put( key, getEventJSONObject().getString(key) );
			}
    	} catch (JSONException e) {
    		// A JSONException is only printed, and the object is returned with the keys that were
    		// put before the failure.
    		e.printStackTrace();
    	}
    	return result;
    }
	
    public JSONObject toJSONObject( String value ) {
    	try {
    		// put returns the same object, so this yields a fresh description with the empty
    		// nodeid replaced by value; if put fails, a new description without the value is
    		// returned instead.
    		return toJSONObject().put("nodeid", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return toJSONObject();
	}
	
}
