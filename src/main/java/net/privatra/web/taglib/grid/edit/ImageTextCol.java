/*
 * Renders one edit-grid cell as a text input followed by an image, in three forms: an empty
 * template cell pre-filled from the default value, a data cell returned as a string, and a data
 * cell printed straight to a JspWriter. Text placed in the input's value attribute goes through
 * escapeAttribute. The image's src, onclick and ondblclick are each written only when non-null and
 * non-empty. toJSONObject() describes the column as "imagetext" with its image settings and event
 * entries, while toJSONObject(String) wraps a single cell value. ImageTextColTag fills the image
 * fields and default value through the setters before any of this runs.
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
public class ImageTextCol extends Col {
	private static Log log = LogFactory.getLog(TextCol.class);
	/**
	 * Used only to build the localized "write.io" message when the JspWriter fails.
	 */
	private static MessageResources messages = MessageResources
			.getMessageResources("net.privatra.web.taglib.util.LocalStrings");
	/**
	 * Image attributes; a null or empty value leaves the matching attribute out of the img tag.
	 */
	private String imageUrl;
	private String imageClick;
	private String imageDbclick;
	/**
	 * Pre-fills the template cell through outerChangeHTML; getDefaultValue turns a null here into
	 * an empty string.
	 */
	private String defaultValue;

	public ImageTextCol() {
		super();
	}

	/**
	 * Replaces the five HTML-significant characters so text can sit inside a quoted attribute. For
	 * example, a"b<c becomes a&quot;b&lt;c. Null passes through as null.
	 */
	private static String escapeAttribute(String text) {
		if (text == null) {
			return null;
		}
		// Sized to the input length and grows as entities lengthen the text.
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

	/**
	 * Template cell: there is no row value, so the input's value comes only from outerChangeHTML.
	 * The htmlScript buffer is replaced on every call, so nothing from an earlier cell is carried
	 * into this one.
	 */
	public String outerHideCellHTML() {
		setHtmlScript(new StringBufferTool(new StringBuffer()));
		getHtmlScript().append("<td nowrap ");
		getHtmlScript().append(outerFixTdHTML());
		getHtmlScript().append(">");

		getHtmlScript().append("<input type=\"text\"");
		getHtmlScript().append(outerFixComHTML());
		getHtmlScript().append(outerChangeHTML());
		getHtmlScript().append(">");
		
		// The image sits after the input inside the same td.
		getHtmlScript().append("<img");
		// additional information
		if (imageUrl != null && !imageUrl.equals("")) {
			getHtmlScript().append(" src=\"" + imageUrl + "\"");
		}
		if (imageClick != null && !imageClick.equals("")) {
			getHtmlScript().append(" onclick=\"" + imageClick + "\"");
		}
		if (imageDbclick != null && !imageDbclick.equals("")) {
			getHtmlScript().append(" ondblclick=\"" + imageDbclick + "\"");
		}		
		// Style and border are written whether or not any image attribute was set.
		getHtmlScript().append(" style=\"cursor:hand;\" border=\"0\"");
		getHtmlScript().append(">");		
		getHtmlScript().append("</td>");
		return getHtmlScript().toString();
	}

	/**
	 * The value attribute is written only when the column has a non-empty property; otherwise the
	 * passed value is dropped. Example: property "code" and value a&b give value="a&amp;b".
	 */
	public String outerValueHTML(String value) {
		setHtmlScript(new StringBufferTool(new StringBuffer()));
		getHtmlScript().append("<td nowrap ");
		getHtmlScript().append(outerFixTdHTML());
		getHtmlScript().append(">");

		getHtmlScript().append("<input type=\"text\"");
		getHtmlScript().append(outerFixComHTML());
		if ((getProperty() != null) && (!getProperty().equals(""))) {
			getHtmlScript().append(" value=\"" + escapeAttribute(value) + "\"");
		}
		getHtmlScript().append(">");
		
		getHtmlScript().append("<img");
		// additional information
		if (imageUrl != null && !imageUrl.equals("")) {
			getHtmlScript().append(" src=\"" + imageUrl + "\"");
		}
		if (imageClick != null && !imageClick.equals("")) {
			getHtmlScript().append(" onclick=\"" + imageClick + "\"");
		}
		if (imageDbclick != null && !imageDbclick.equals("")) {
			getHtmlScript().append(" ondblclick=\"" + imageDbclick + "\"");
		}
		getHtmlScript().append(" style=\"cursor:hand;\" border=\"0\"");
		getHtmlScript().append(">");
		getHtmlScript().append("</td>");
		return getHtmlScript().toString();
	}

	/**
	 * Writes the same markup as outerValueHTML(String) directly to the page, with the same
	 * property check on the value attribute.
	 */
	public void outerValueHTML(String value, JspWriter out)
			throws JspException {
		setHtmlScript(new StringBufferTool(new StringBuffer()));
		try {
			out.print("<td nowrap ");
			out.print(outerFixTdHTML());
			out.print(">");
			
			out.print("<input type=\"text\"");
			out.print(outerFixComHTML());
			if ((getProperty() != null) && (!getProperty().equals(""))) {
				out.print(" value=\"" + escapeAttribute(value) + "\"");
			}
			out.print(">");		
			
			out.print("<img");

			if (imageUrl != null && !imageUrl.equals("")) {
				out.print(" src=\"" + imageUrl + "\"");
			}
			if (imageClick != null && !imageClick.equals("")) {
				out.print(" onclick=\"" + imageClick + "\"");
			}
			if (imageDbclick != null && !imageDbclick.equals("")) {
				out.print(" ondblclick=\"" + imageDbclick + "\"");
			}
			out.print(" style=\"cursor:hand;\" border=\"0\"");
			out.print(">");
			out.print("</td>");
		} catch (IOException e) {
			// An IOException from the writer is turned into a JspException carrying the localized
			// "write.io" message.
			throw new JspException(messages.getMessage(
					LocaleUtils.getCurrentLocale(),
					"write.io", e.toString()));
		}
	}

	/**
	 * Builds the value attribute from the default value
	 * 
	 */
	public String outerChangeHTML() {

		StringBufferTool changeScript = new StringBufferTool(
				new StringBuffer());

		// Returns an empty string for a null or empty default, so the template input gets no value
		// attribute at all.
		if ((this.defaultValue != null) && (!this.defaultValue.equals(""))) {
			changeScript.append(" value=\"" + escapeAttribute(this.defaultValue) + "\"");
		}

		return changeScript.toString();
	}

	/**
	 * Builds {"value": value}; a JSONException is printed and the object is returned as built so
	 * far.
	 */
	public JSONObject toJSONObject(String value) {
		JSONObject myObj = new JSONObject();
		try {
			myObj.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return myObj;
	}

	public JSONObject toJSONObject() {
		JSONObject myObj = new JSONObject();
		try {
			myObj.put("coltype", "imagetext");
			myObj.put("index", this.getIndex());
			myObj.put("width", this.getWidth());
			myObj.put("name", this.getName());
			// Goes through getDefaultValue, so a null default is sent as an empty string.
			myObj.put("value", this.getDefaultValue());
			myObj.put("imageurl", this.getImageUrl());
			myObj.put("imageclick", this.getImageClick());
			myObj.put("imagedbclick", this.getImageDbclick());
			myObj.put("style", this.getStyle());

			// Event entries are copied as strings after the fixed keys, so an event key with the
			// same name, such as "style", replaces the earlier entry.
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

	public String getImageClick() {
		return imageClick;
	}

	public String getImageDbclick() {
		return imageDbclick;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageClick(String string) {
		imageClick = string;
	}

	public void setImageDbclick(String string) {
		imageDbclick = string;
	}

	public void setImageUrl(String string) {
		imageUrl = string;
	}

	/**
	 * Writes "" back into the field on first null; outerChangeHTML then still treats it as empty
	 * and writes nothing.
	 */
	public String getDefaultValue() {
		if (defaultValue == null) {
			defaultValue = "";
		}
		return defaultValue;
	}

	public void setDefaultValue(String string) {
		defaultValue = string;
	}
}
