/*
 * Renders the right list of a list-to-list control as one table cell. It requires the enclosing
 * list-to-list tag, found through the page context, and opens the cell with the optional styleTd
 * style. It then lets the inherited select output the list and closes the cell at the end. Unlike
 * the left and top list tags, it writes no move-button markup.
 */
package net.privatra.web.taglib.list;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RightListTag extends ListTag {
	private ListToListTag listToListTag;
	private static Log log = LogFactory.getLog(RightListTag.class);
	/**
	* Process the start tag.
	*
	* @exception JspException if a JSP exception has occurred 异常出现
	*/
	public int doStartTag() throws JspException {
		if(log.isTraceEnabled())
			log.trace("enter doStartTag() of Our RightListTag");
		// This entry is present only between the parent's start and end tags; if it is absent, the
		// tag fails with a localized message.
		Object container=this.pageContext.getAttribute("net.privatra.web.taglib.util.PAGETOPAGE");
		if(container==null)
		{
			throw new JspException(getMessages().getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()),"listToList.listTag"));
		}
		listToListTag=(ListToListTag)container;
		StringBufferTool sbt=new StringBufferTool(new StringBuffer());
		sbt.append("<td");
		if(getStyleTd()!=null)
		{
			sbt.append(" style=\"");
			sbt.append(getStyleTd());
			sbt.append("\"");
		}
		sbt.append(">");
		ResponseUtils.write(pageContext, sbt.toString());
		if(log.isTraceEnabled())
			log.trace("enter super.doStartTag() of SelectTag");
		// The select output comes after the opening cell so that the list is inside it; its return
		// value is discarded.
		super.doStartTag();
		return EVAL_BODY_BUFFERED;
	}
	/**
	* Process the end tag.
	*
	* @exception JspException if a JSP exception has occurred
	*/
	public int doEndTag() throws JspException {
		if(log.isTraceEnabled())
			log.trace("enter doEndTag() of RightListTag");
		super.doEndTag();
		StringBufferTool sbt=new StringBufferTool(new StringBuffer());
		sbt.appendln("</td>");
		ResponseUtils.write(pageContext, sbt.toString());
		return EVAL_PAGE;
	}

}
