/*
 * Renders an HTML select element named by the name attribute, with optional event-handler and
 * style attributes. An optional leading blank option shows headStr, or, when headStr is unset, the
 * localized text stored under ListTag.headStr in the LocalStrings bundle. Options come from
 * getOptions and are sorted by key through a TreeMap. Each key is the option value, its mapped
 * string is the label, and the option equal to dVal is marked selected. With showKey, each label
 * is prefixed by its key and a colon.
 */
package net.privatra.web.taglib.old;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.privatra.web.taglib.date.DateTag;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ListTag extends TagSupport {
	private static Log log = LogFactory.getLog(DateTag.class);

	private static MessageResources messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");

	public String name;
	public String dVal;
	public Map attributes;
	public Map options;
	public boolean showKey = false; 

	public String onChange;
	public String onBlur;
	public String onFocus;
	public String style;

	public boolean hasBlankHead = false;
	public String headStr = null;

	public void setName(String name) {
		this.name = name;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setOnChange(String onChange) {
		this.onChange = onChange;
	}

	public void setOnBlur(String onBlur) {
		this.onBlur = onBlur;
	}

	public void setOnFocus(String onFocus) {
		this.onFocus = onFocus;
	}

	public void setAttributes(Map attributes) {
		this.attributes = attributes;
	}

	public void setDefault(String defaultValue) {
		dVal = defaultValue;
	}

	public void setOptions(Map options) {
		this.options = options;
	}

	/**
	 * Only "true" sets the flag; any other value clears it.
	 */
	public void setBlankHead(String blankHead) {
		hasBlankHead = "true".equals(blankHead);
	}

	/**
	 * A null headStr is ignored, so any earlier value stays in place.
	 */
	public void setHeadStr(String headStr) {
		if (headStr != null)
			this.headStr = headStr;
	}

	public void setShowKey(String s) {
		this.showKey = "true".equals(s);
	}

	public int doStartTag() throws JspException {
		try {
			if (name == null || name.equals("")) {
				throw new JspTagException("invalid null or empty 'name'");
			}

			JspWriter out = pageContext.getOut();

			// The name and the other attribute values are printed without escaping.
			out.print("<select name=\"" + name + "\" ");

			if (onChange != null)
				out.print(" onChange=\"" + onChange + "\" ");
			if (onBlur != null)
				out.print(" onBlur=\"" + onBlur + "\" ");
			if (onFocus != null)
				out.print(" onFocus=\"" + onFocus + "\" ");

			if (style != null)
				out.print(" style=\"" + style + "\" ");

			out.print(">");
			if (hasBlankHead) {
				out.print("<option value=\"\" >");
				if (headStr == null) {
					out.print(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()),"ListTag.headStr"));

				} else {
					out.print(headStr);
				}
				out.print("</option>");

			}
			// Takes the options from getOptions(). This base version returns the map passed through
			// setOptions; a subclass may supply its own.
			options = getOptions();
			if (options != null) {
				// A TreeMap orders keys by their natural order, so a null key or keys of mixed
				// types throw here and end up as a JspTagException. For example,
				// {"b":"Beta","a":"Alpha"} lists a before b.
				TreeMap treeMap = new TreeMap(options);
				Iterator i = treeMap.keySet().iterator();
				Object oVal, oName;
				while (i.hasNext()) {
					oVal = i.next();
					oName = options.get(oVal);

					// Keys must be Strings; values may be Strings or null.
					if (!(oVal instanceof String)
							|| (oName != null && !(oName instanceof String))) {
						throw new JspException(
								"all members in options Map must be Strings");
					}
					String value = (String) oVal;
					String showName = (String) oName;
					if (value == null) {
						value = showName;
					}
					out.print("<option");
					out.print(" value=\"" + value + "\"");
					// Selection compares the value with dVal using equals, so a null dVal selects
					// nothing. For example, dVal "a" with showKey gives <option value="a"
					// selected>a:Alpha</option>.
					if (value.equals(dVal)) {
						out.print(" selected");
					}
					out.print(">");		
					if (showKey) {	
						out.print(value);
						out.print(":");
					}
					// A null label is printed by JspWriter as the text "null".
					out.print(showName);
					out.print("</option>");
				}
			}

			out.print("</select>");

		} catch (Exception ex) {
			// Any failure, including the Strings check, is rethrown with its message only.
			throw new JspTagException(ex.getMessage());
		}
		return SKIP_BODY;
	}

	public Map getOptions() {
		return options;
	}

	public void release() {
		name = null;
		dVal = null;
		attributes = null;
		options = null;
		onChange = null;
		onBlur = null;
		onFocus = null;
		style = null;
		headStr = null;
	}

}
