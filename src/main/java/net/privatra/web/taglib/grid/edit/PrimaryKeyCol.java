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

/**
 * PrimaryKeyCol that referred to net.privatra.web.taglib.grid.Col
 * 
 */
public class PrimaryKeyCol extends Col {
	/** Log Object for Logger */
	private static Log log = LogFactory.getLog(PrimaryKeyCol.class);

	/** the messages that use LocalStrings.properties */
	private static MessageResources messages = MessageResources
			.getMessageResources("net.privatra.web.taglib.util.LocalStrings");

	
	/**
	 * Builds the hidden cell with no value attribute. The buffer is replaced on each call so
	 * output does not pile up across calls.
	 */
	public String outerHideCellHTML() {
		this.setHtmlScript(new StringBufferTool(new StringBuffer()));
		getHtmlScript().append("<td nowrap style=\"display:none\"");
		getHtmlScript().append(this.outerFixTdHTML());
		getHtmlScript().append(">");
		getHtmlScript().append("<input type=\"text\"");
		getHtmlScript().append(this.outerFixComHTML());
		getHtmlScript().append(">");
		getHtmlScript().append("</td>");
		return getHtmlScript().toString();
	}
	
	/**
	 * <p>Output the hidden cell HTML string: a <code>td</code> with
	 * <code>display:none</code> holding a text input with the value.</p>
	 * @param value cell value
	 * @return To HTML String
	 * @see net.privatra.web.taglib.grid.Col#outerValueHTML(java.lang.String)
	 */
	public String outerValueHTML(String value) {
		this.setHtmlScript(new StringBufferTool(new StringBuffer()));
		getHtmlScript().append("<td nowrap style=\"display:none\"");
		getHtmlScript().append(this.outerFixTdHTML());
		getHtmlScript().append(">");
		getHtmlScript().append("<input type=\"text\"");
		getHtmlScript().append(this.outerFixComHTML());
		// The value attribute is written only when the column has a non-empty property. Otherwise
		// the input has no value.
		if ((this.getProperty() != null) && !(this.getProperty().equals(""))) {
			// Escaping keeps quotes and angle brackets in the value from ending the attribute. A
			// null value is printed as the text null.
			getHtmlScript().append(" value=\"" + escapeAttribute(value) + "\"");
		}
		getHtmlScript().append(">");
		getHtmlScript().append("</td>");
		return getHtmlScript().toString();
	}

	/**
	 * <p>Output the hidden cell HTML string to the writer: a <code>td</code>
	 * with <code>display:none</code> holding a text input with the value.</p>
	 * @param value cell value
	 * @param out JspWriter
	 * @throws JspException Occur throw when IOException
	 * @see net.privatra.web.taglib.grid.Col#outerValueHTML(java.lang.String, javax.servlet.jsp.JspWriter)
	 */
	public void outerValueHTML(String value, JspWriter out)
			throws JspException {
		this.setHtmlScript(new StringBufferTool(new StringBuffer()));
		try {

			// Same markup as the String overload, but written straight to the writer.
			out.print("<td nowrap style=\"display:none\"");
			out.print(this.outerFixTdHTML());
			out.print(">");
			out.print("<input type=\"text\"");
			out.print(this.outerFixComHTML());
			if ((this.getProperty() != null) && !(this.getProperty().equals(""))) {
				out.print(" value=\"" + escapeAttribute(value) + "\"");
			}
			out.print(">");
			out.print("</td>");
		} catch (IOException e) {
			// IOException is wrapped in JspException with a localized message.
			throw new JspException(messages.getMessage(LocaleUtils
					.getCurrentLocale(), "write.io", e.toString()));
		}
	}

	/**
	 * Encode a value for output inside a double-quoted HTML attribute.
	 * 
	 * @param value cell value
	 * @return the encoded value
	 */
	private static String escapeAttribute(String value) {
		// Null gives null. Characters are handled one by one, so none is encoded twice. For
		// example, a"b<c becomes a&quot;b&lt;c.
		if (value == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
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
	 * Convert to JSONObject with the cell
	 * 
	 * @param value cell value
	 * @return the JSONObject
	 */
	public JSONObject toJSONObject(String value){
		JSONObject result = new JSONObject();
		try {
			// put returns the same object, so this is the result holding only the value.
			return result.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Convert to JSONObject with the cell
	 * @return the JSONObject
	 */
	public JSONObject toJSONObject() {
		JSONObject result = new JSONObject();
		Iterator keys;
		try {
			result.put("coltype", "primarykey");
			result.put("index", this.getIndex());
			result.put("width", this.getWidth());
			result.put("name", this.getName());
			// The column description always has an empty value. Per-row values come from
			// toJSONObject(String).
			result.put("value", "");
			result.put("style", this.getStyle());
			// Event entries are copied after the fixed keys, so an event key with the same name
			// replaces that key.
			keys = this.getEventJSONObject().keys();
			while(keys.hasNext()){
				String key = (String)keys.next();
				result.put(key, this.getEventJSONObject().getString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
