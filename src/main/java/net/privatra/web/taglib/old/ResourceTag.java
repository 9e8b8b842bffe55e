/*
 * Prints the string s to the page output, using an empty string in place of null, and skips the
 * body. The key attribute is stored and cleared on release.
 */
package net.privatra.web.taglib.old;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ResourceTag extends TagSupport {
	public String key;

	public void setKey(String key) {
		this.key = key;
	}

	public int doStartTag() throws JspException {
		try {
			String s = "";
			if (s == null)
				s = "";
			pageContext.getOut().print(s);
		} catch (IOException e) {
			
		}
		return SKIP_BODY;
	}

	public void release() {
		key = null;
	}
}
