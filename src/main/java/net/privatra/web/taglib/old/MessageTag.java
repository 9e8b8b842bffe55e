/*
 * Builds a message table, but only when the message string s is non-empty. The table holds a font
 * element whose class comes from getClassName, a localized message.title text, and an image whose
 * onclick shows or hides the trMsg row. IO errors during output are ignored, and the body is
 * always skipped.
 */
package net.privatra.web.taglib.old;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import net.privatra.web.taglib.date.DateTag;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MessageTag extends TagSupport {
	private static Log log = LogFactory.getLog(DateTag.class);

	private static MessageResources messages = MessageResources
			.getMessageResources("net.privatra.web.taglib.util.LocalStrings");

	private String color = null;

	private String size = null;

	private String bold = null;

	private String italic = null;

	private String className = null;

	public void setClass(String className) {
		this.className = className;
	}

	/**
	 * Returns a ready-made attribute fragment and stores the default messagefont in the field when
	 * no class was given. For example, an unset class gives  class="messagefont" .
	 */
	public String getClassName() {
		if (className == null)
			className = "messagefont";
		return " class=\"" + className + "\" ";
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setBold(String bold) {
		this.bold = bold;
	}

	public void setItalic(String italic) {
		this.italic = italic;
	}

	/**
	 * Returns a fragment ready to splice into a tag: size 3 gives " size='3'", and an unset size
	 * gives an empty string.
	 */
	public String getSize() {
		if (size != null)
			return " size='" + size + "'";
		return "";
	}

	public String getColor() {
		if (color != null)
			return " color='" + color + "'";
		return "";
	}

	public int doStartTag() throws JspException {
		try {
			String skin = (String) pageContext.getSession().getAttribute(
					"WebKeys.SkinKey");

			String s = "";
			if (s != null && !s.equals("")) {
				StringBuffer sb = new StringBuffer();
				sb.append("<table width=\"100%\" id=\"tblMsg\" class=\"tblMsg\">"
								+ "<tr id=\"trMsg\">"
								+ "<td class=\"tdMsg\">"
								+ "<font"
								+ this.getClassName()
								+ ">"
								+ s
								+ "</font>"
								+ "</td>" + "</tr>" + "\n" + "<tr>" + "\t<td " + "align=\"right\"" + ">");
				sb.append(messages.getMessage(LocaleUtils
								.getCurrentLocale((HttpServletRequest) pageContext.getRequest()), "message.title"));
				sb.append("<img src=\"");
				sb.append("\" ");
				sb.append("type=\"cursor:hand\"");
				sb.append(" ");
				// The handler switches the trMsg row between none and block, and its src
				// expression picks between the two strings around the colon.
				sb.append("onclick=\"trMsg.style.display=(trMsg.style.display=='none')?'block':'none';this.src=(trMsg.style.display=='none')?'");
				sb.append("':'");
				sb.append("'\"");
				sb.append("> </td>"
								+ "</tr>" + "</table>");
				pageContext.getOut().print(sb.toString());
			}
		} catch (IOException e) {
		}
		return SKIP_BODY;
	}

	/**
	 * Clears all attributes, so the next use falls back to the messagefont class again.
	 */
	public void release() {
		color = null;

		size = null;

		bold = null;

		italic = null;

		className = null;
	}
}
