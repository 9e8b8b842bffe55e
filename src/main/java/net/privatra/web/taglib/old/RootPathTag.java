/*
 * Writes nothing to the page and skips any body content.
 */
package net.privatra.web.taglib.old;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class RootPathTag extends TagSupport
{
	public int doStartTag() throws JspException	{
		return SKIP_BODY;
	}
	
}
