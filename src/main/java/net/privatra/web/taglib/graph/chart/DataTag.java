/*
 * Renders chart data as XML into the JSP output when the end tag is processed. The tag's
 * attributes are copied into a ChartInfo, and the named collection is resolved to an iterator
 * through RequestUtils. CollectionToXml turns the ChartInfo and the iterator into markup, which
 * ResponseUtils writes to the page. When no collection attribute is set, the tag writes nothing.
 */
package net.privatra.web.taglib.graph.chart;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.privatra.web.taglib.graph.ToXml;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;


public class DataTag extends BodyTagSupport {
    private static Log log = LogFactory.getLog(DataTag.class);

    /**
     * Localized message bundle shared by all instances and loaded once by the static initializer
     * below; it supplies the error text when the collection cannot be resolved.
     */
    private static MessageResources messages ;

    static{
    	messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");
    }

	private String collection;
	/**
	 * Output happens at the end tag, after every attribute setter has run. The method returns
	 * EVAL_PAGE so the rest of the page is still processed.
	 */
	public int doEndTag() throws JspException {


		if(log.isDebugEnabled())
	          log.debug("execute the doEndTag of DataTag");
		if (getCollection() != null) {
	          Iterator collIterator =
	                  RequestUtils.getIterator(pageContext, collection, null);
	          // A null iterator means the collection name could not be resolved. The error text is
	          // looked up under "optionsTag.iterator" in the request's locale, with the collection
	          // name as its argument.
	          if (collIterator == null) {
	              throw new JspException(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest)pageContext.getRequest()),"optionsTag.iterator", collection
	                .toString()));
	          }
	          ChartInfo chartInfo = new ChartInfo();
	          chartInfo.setSeriesTitle(this.getSeriesTitle());

	          chartInfo.setGrpType(this.getGrpType());
	          // The item title and item value attributes become the chart's row title and row
	          // value.
	          chartInfo.setRowTitle(this.getItemTitle());
	          chartInfo.setRowValue(this.getItemValue());
	          chartInfo.setLineTitle(this.getLineTitle());
	          chartInfo.setEndLine(this.getEndLine());
	          ToXml toXml = new CollectionToXml();
	          ResponseUtils.write(pageContext,toXml.toXml(chartInfo,collIterator));
		 }

		return (EVAL_PAGE);
	}

	/**
	 * Asks the container to buffer the body; doEndTag never reads that body content.
	 */
	public int doStartTag() throws JspException {
		return (EVAL_BODY_BUFFERED);
	}

	public String getCollection() {
		return collection;
	}
	public String getEndLine() {
		return endLine;
	}
	public String getGrpType() {
		return grpType;
	}
	public String getItemTitle() {
		return itemTitle;
	}
	public String getItemValue() {
		return itemValue;
	}
	public String getLineTitle() {
		return lineTitle;
	}
	public String getSeriesTitle() {
		return seriesTitle;
	}
	public void setCollection(String collection) {
		this.collection = collection;
	}
	public void setEndLine(String endLine) {
		this.endLine = endLine;
	}
	public void setGrpType(String grpType) {
		this.grpType = grpType;
	}
	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}
	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}
	public void setLineTitle(String lineTitle) {
		this.lineTitle = lineTitle;
	}
	public void setSeriesTitle(String seriesTitle) {
		this.seriesTitle = seriesTitle;
	}
	private String seriesTitle;
	private String grpType;
	private String itemTitle;
	private String itemValue;
	private String lineTitle;
	private String endLine;

}
