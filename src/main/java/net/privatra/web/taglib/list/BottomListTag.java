/*
 * Renders a list box as a cell that opens a new table row beneath the lists of an enclosing
 * list-to-list tag. It finds that parent through a page-context attribute and writes the opening
 * row and cell, then lets the inherited select rendering emit the list; the end tag closes only
 * the cell.
 */
package net.privatra.web.taglib.list;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BottomListTag extends ListTag {
	private ListToListTag listToListTag;
	private static Log log = LogFactory.getLog(BottomListTag. class);
	/**
	* Process the start tag.
	*
	* @exception JspException if a JSP exception has occurred 异常出现
	*/
	public int doStartTag() throws JspException {

		if(log.isTraceEnabled())
			log.trace("enter doStartTag() of Our BottomListTag");
		// The enclosing list-to-list tag stores itself under this key in its start tag and removes
		// it in its end tag, so this tag only works between those two calls.
		Object container=this.pageContext.getAttribute("net.privatra.web.taglib.util.PAGETOPAGE");
		if(container==null)
		{
			throw new JspException(getMessages().getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()),"listToList.listTag"));
		}
		listToListTag=(ListToListTag)container;
		StringBufferTool sbt=new StringBufferTool(new StringBuffer());
		sbt.append("<tr><td");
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
		// The cell markup is written before this call, so the select output lands inside the cell;
		// the inherited start result is discarded.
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
			log.trace("enter doEndTag() of BttomListTag");
		// The select is closed first so that the closing cell tag follows it.
		super.doEndTag();
		StringBufferTool sbt=new StringBufferTool(new StringBuffer());
		sbt.appendln("</td>");
		ResponseUtils.write(pageContext, sbt.toString());
		return EVAL_PAGE;
	}

}
