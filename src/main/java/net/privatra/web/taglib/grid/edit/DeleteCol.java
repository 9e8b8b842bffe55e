/*
 * Defines a grid column of coltype "delete" that renders as a hidden table cell with a text input,
 * both in the template row and in data rows. The cell attributes come from outerFixTdHTML and
 * outerFixComHTML. A value goes into the input only when the column has a property, and it is
 * HTML-escaped first. toJSONObject describes the column to the client and merges in the column's
 * event entries.
 */
package net.privatra.web.taglib.grid.edit;

import java.io.IOException;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteCol extends Col {
	private static Log log = LogFactory.getLog(DeleteCol.class);
	private static MessageResources messages = MessageResources
			.getMessageResources("net.privatra.web.taglib.util.LocalStrings");

	public DeleteCol() {
		super();
	}

	/**
	 * Template-row cell with no value attribute; only this variant adds nowrap.
	 */
	public String outerHideCellHTML() {//生成用户追加使用的不可见域
		this.setHtmlScript(new StringBufferTool(new StringBuffer()));
		getHtmlScript().append("<td nowrap style=\"display:none\"");
		getHtmlScript().append(outerFixTdHTML());
		getHtmlScript().append(">");
		getHtmlScript().append("<input type=\"text\"");
		getHtmlScript().append(outerFixComHTML());
		getHtmlScript().append(">");
		getHtmlScript().append("</td>");
		return getHtmlScript().toString();
	}

	/**
	 * Escapes the value into the attribute when a property is set. A null value stays null after
	 * escapeAttribute and is concatenated as the text "null".
	 */
	public String outerValueHTML(String value){//生成数据行用户追加使用的不可见域
		this.setHtmlScript(new StringBufferTool(new StringBuffer()));
		getHtmlScript().append("<td style=\"display:none\"");
		getHtmlScript().append(outerFixTdHTML());
		getHtmlScript().append(">");
		getHtmlScript().append("<input type=\"text\"");
		getHtmlScript().append(outerFixComHTML());
		if(getProperty()!=null&&!getProperty().equals(""))
       getHtmlScript().append(" value=\"" + escapeAttribute(value) + "\"");
		getHtmlScript().append(">");
		getHtmlScript().append("</td>");
		return getHtmlScript().toString();
	}

	/**
	 * Writes the same markup as the string variant straight to the writer; an IOException is
	 * rethrown as a JspException with the localized "write.io" message.
	 */
	public void outerValueHTML(String value,JspWriter out) throws JspException{//直接进入输出流中
	    this.setHtmlScript(new StringBufferTool(new StringBuffer()));
	    try{
	        out.print("<td style=\"display:none\"");
	        out.print(outerFixTdHTML());
	        out.print(">");
	        out.print("<input type=\"text\"");
	        out.print(outerFixComHTML());
	        if(getProperty()!=null&&!getProperty().equals(""))
	            out.print(" value=\"" + escapeAttribute(value) + "\"");
	        out.print(">");
	        out.print("</td>");
	    }catch(IOException e){
	        throw new JspException(messages.getMessage(LocaleUtils.getCurrentLocale(), "write.io", e.toString()));
	    }
	}
	/**
	 * Escapes the five HTML-special characters, so a"b becomes a&quot;b. Null returns null.
	 */
	private static String escapeAttribute(String text) {
		if (text == null) {
			return null;
		}
		// The initial capacity is the input length; the buffer grows when entities replace
		// characters.
		StringBuffer buf = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': buf.append("&amp;"); break;
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '"': buf.append("&quot;"); break;
			case '\'': buf.append("&#39;"); break;
			default: buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Holds only the cell value; a JSONException is printed and the possibly empty object is still
	 * returned.
	 */
	public JSONObject toJSONObject(String value) {
	  JSONObject result=new JSONObject();  
	  try {
	      result.put("value",value);
      } catch (JSONException e) {
          e.printStackTrace();
      }return result;
  }

  public JSONObject toJSONObject() {
    JSONObject result=new JSONObject();
    try {
      result.put("coltype","delete");
      result.put("index",this.getIndex());
      result.put("name",this.getName());
      result.put("value","");
      result.put("style",getStyle());
      // Event entries are copied last, so an event key that equals one of the fixed keys replaces
      // the fixed value.
      Iterator keys=this.getEventJSONObject().keys();
      while(keys.hasNext()){
          String key=(String)keys.next();
          result.put(key,this.getEventJSONObject().getString(key));
      }
    } catch (JSONException e) {
        e.printStackTrace();
    }
    return result;
}
}
