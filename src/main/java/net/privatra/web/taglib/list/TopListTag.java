/*
 * Renders the upper list of a stacked list-to-list control: the list in a cell, then the row
 * closed, then a row of up and down move images from the parent. The parent is taken from the page
 * context at start and kept in a field for the end tag, which asks it for the up/down renderer
 * that matches the parent's type.
 */
package net.privatra.web.taglib.list;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TopListTag extends ListTag {
	private static Log log=LogFactory.getLog(TopListTag.class);
	private ListToListTag listToListTag;
	/**
	* Process the start tag.
	*
	* @exception JspException if a JSP exception has occurred
	*/
	public int doStartTag() throws JspException {
		if(log.isTraceEnabled())
			log.trace("enter doStartTag() of TopListTag");
		// A missing parent raises a localized error, so the parent must have started and not yet
		// ended.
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
			log.trace("enter doEndTag() of TopListTag");
		super.doEndTag();
		StringBufferTool sbt=new StringBufferTool(new StringBuffer());
		// Unlike the left list tag, this also closes the row, since the up/down renderers emit a
		// complete row of their own.
		sbt.appendln("</td></tr>");
		ResponseUtils.write(pageContext, sbt.toString());
		ResponseUtils.write(pageContext,outMiddleHTML());
		return EVAL_PAGE;
	}
	public String outMiddleHTML() throws JspException {
		// Uses the second factory, so only oneImg, multiImg, limitMoveDown and limitMoveUp are
		// accepted here.
		return listToListTag.outMiddleHTML2();
	}

}
