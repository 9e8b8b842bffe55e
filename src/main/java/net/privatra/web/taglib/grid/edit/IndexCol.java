/*
 * Renders an edit-grid cell as a text input whose value is the preIndex number, not the row's data
 * value. The template cell from outerHideCellHTML has no value attribute. toJSONObject() describes
 * the column as "index" with its event entries, while toJSONObject(String) returns an empty
 * object, so row data carries nothing for this column.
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

/**
 * Generate input html cell
 * 
 */
public class IndexCol extends Col {
	private static MessageResources messages = MessageResources
			.getMessageResources("net.privatra.web.taglib.util.LocalStrings");
	/**
	 * Printed as the input value by both outerValueHTML overloads, whose value argument is
	 * ignored; it stays 0 unless setPreIndex is called before rendering.
	 */
	private int preIndex;

	private static Log log = LogFactory.getLog(IndexCol.class);

	public IndexCol() {
		super();
	}

	public int getPreIndex() {
		return preIndex;
	}

	public void setPreIndex(int preIndex) {
		this.preIndex = preIndex;
	}

	public String outerHideCellHTML() {
		setHtmlScript(new StringBufferTool(new StringBuffer()));
		getHtmlScript().append("<td nowrap ");
		getHtmlScript().append(outerFixTdHTML());
		getHtmlScript().append(">");
		getHtmlScript().append("<input type=\"text\"");
		getHtmlScript().append(outerFixComHTML());
		getHtmlScript().append(">");
		getHtmlScript().append("</td>");
		return getHtmlScript().toString();
	}

	public String outerValueHTML(String value) {
		setHtmlScript(new StringBufferTool(new StringBuffer()));
		getHtmlScript().append("<td nowrap");
		getHtmlScript().append(outerFixTdHTML());
		getHtmlScript().append(">");
		getHtmlScript().append("<input type=\"text\"");
		getHtmlScript().append(outerFixComHTML());
		// Example: preIndex 3 gives value="3". An int needs no escaping, and the property is not
		// checked here.
		getHtmlScript().append(" value=\"" + this.preIndex + "\"");
		getHtmlScript().append(">");
		getHtmlScript().append("</td>");
		return getHtmlScript().toString();
	}

	public void outerValueHTML(String value, JspWriter out)
			throws JspException {
		setHtmlScript(new StringBufferTool(new StringBuffer()));
		try {
			out.print("<td nowrap");
			out.print(outerFixTdHTML());
			out.print(">");
			out.print("<input type=\"text\"");
			out.print(outerFixComHTML());

			out.print(" value=\"" + this.preIndex + "\"");
			out.print(">");
			out.print("</td>");
		} catch (IOException e) {
			throw new JspException(messages.getMessage(
					LocaleUtils.getCurrentLocale(),
					"write.io", e.toString()));
		}
	}

	/**
	 * Always empty, whatever value is passed.
	 */
	public JSONObject toJSONObject(String value) {
		return new JSONObject();
	}

	public JSONObject toJSONObject() {
		JSONObject myObj = new JSONObject();
		try {
			myObj.put("coltype", "index");
			myObj.put("index", this.getIndex());
			myObj.put("width", this.getWidth());
			myObj.put("name", this.getName());
			myObj.put("style", this.getStyle());

			// Event entries are copied as strings and replace any fixed key of the same name.
			Iterator it = this.getEventJSONObject().keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				myObj.put(key, this.getEventJSONObject().getString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return myObj;
	}
}
