/*
 * Renders the left list of a list-to-list control as a table cell and, once the list is closed,
 * writes the parent's column of move buttons beside it. The parent tag is fetched from the page
 * context at start and kept in a field so that the end tag can ask it for that column, whose
 * images depend on the parent's type.
 */
package net.privatra.web.taglib.list;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LeftListTag extends ListTag {
	private static Log log=LogFactory.getLog(LeftListTag.class);
	private ListToListTag listToListTag ;
	/**
	* Process the start tag.
	*
	* @exception JspException if a JSP exception has occurred
	*/
	public int doStartTag() throws JspException {
		if(log.isTraceEnabled())
			log.trace("enter doStartTag() of LeftListTag");
		// Throws if no enclosing list-to-list tag has registered itself; an object of another type
		// under this key would fail the cast instead.
		listToListTag=(ListToListTag)pageContext.getAttribute("net.privatra.web.taglib.util.PAGETOPAGE");
		if(listToListTag==null)
		{
			throw new JspException(getMessages().getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()),"listTag.listToList"));
		}
		
		StringBufferTool sbt=new StringBufferTool(new StringBuffer());
		sbt.append("<td");
		
		if(getStyleTd()!=null)
		{
			sbt.append(" style=\"");
			sbt.append(getStyleTd());
			sbt.append("\"");
		}
		sbt.append(">");
		ResponseUtils.write(pageContext,sbt.toString());
		try{
			super.doStartTag();
		}catch(JspException jex)
		{
			throw jex;
		}
		return EVAL_BODY_BUFFERED;
	}
	/**
	* Process the end tag.
	*
	* @exception JspException if a JSP exception has occurred
	*/
	public int doEndTag() throws JspException {
		if(log.isTraceEnabled())
			log.trace("enter doEndTag() of LeftListTag");
		super.doEndTag();
		StringBufferTool sbt=new StringBufferTool(new StringBuffer());
		sbt.appendln("</td>");
		ResponseUtils.write(pageContext, sbt.toString());
		// The middle column follows the closed cell, so it becomes the next cell in the same row.
		ResponseUtils.write(pageContext,outMiddleHTML());
		return EVAL_PAGE;
	}
	public String outMiddleHTML() throws JspException {
		return listToListTag.outMiddleHTML();
	}

}
