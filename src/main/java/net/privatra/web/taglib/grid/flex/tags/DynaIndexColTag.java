/*
 * JSP tag that expands into one grid column per index from beginIndex to endIndex, placing each
 * column, header cell and sum cell at its own index. doStartTag does this only when the
 * "flexgrid.MediaType" attribute is found in some scope and this column is available for it. It
 * registers everything with the enclosing FlexGridTag stored in the page context. doEndTag then
 * widens an enclosing multi-column header by the same count.
 */
package net.privatra.web.taglib.grid.flex.tags;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.grid.Cell;
import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.grid.edit.MultiHeadCell;
import net.privatra.web.taglib.grid.flex.model.FlexGridCol;
import net.privatra.web.taglib.grid.flex.model.FlexHeadCell;
import net.privatra.web.taglib.grid.flex.model.FlexSumCell;
import net.privatra.web.taglib.grid.flex.model.QueryColumn;
import net.privatra.web.taglib.grid.flex.util.MediaTypeEnum;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DynaIndexColTag extends DynaFlexGridColTag{
	private static Log log = LogFactory.getLog(DynaIndexColTag.class);

	private static MessageResources messages = MessageResources
	.getMessageResources("net.privatra.web.taglib.util.LocalStrings");
	/**
	 * Both bounds are inclusive; an end below the begin yields no columns.
	 */
	private int beginIndex;
	
	private int endIndex;
	public DynaIndexColTag(){
		super(); 
	}
	

	public int doStartTag() throws JspException {
		if(log.isTraceEnabled()){
			log.trace("开始执行动态索引列");
		}
		MediaTypeEnum currentMediaType = (MediaTypeEnum) pageContext.findAttribute("flexgrid.MediaType");

		if ((currentMediaType != null) && (availableForMedia(currentMediaType) == true)) {
			setFlexGridTag((FlexGridTag) pageContext.getAttribute(Constants.BASEGRIDTAG_KEY));

			// Without an enclosing grid tag stored under the grid tag key, the tag fails with a
			// localized JspException.
			if (getFlexGridTag() == null) {
				JspException e = new JspException(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest)pageContext.getRequest()), "DynaIndexColTag.FlexGridTag"));
				log.error("DynaIndexColTag.FlexGridTag:"+e.toString());
				throw e;
		}
		// Raised by one per tag, however many indexes the range spans.
		getFlexGridTag().setGridRows(getFlexGridTag().getGridRows() + 1);

		 QueryColumn column = new QueryColumn();

 		 // One query column covers the whole range, named by queryName when that is non-empty and
 		 // by sortName otherwise.
 		 if (getQueryName() != null && !getQueryName().equals("")) {
			 column.setName(getQueryName());
 		 } else {
			 column.setName(getSortName());
 		 }
 		 getFlexGridTag().getFlexGridInfo().addColumn(column);
		
		// For begin 2 and end 4, this adds three identical header cells, plus three column cells
		// and three sum cells at positions 2, 3 and 4.
		for(int i=beginIndex;i<=endIndex;i++){
			getFlexGridTag().addHeadCellObject(getHeadCellObject());

			getFlexGridTag().addColObject(getColObject(i));

			getFlexGridTag().addSumCellObject(getSumCellObject(i));
		}
		}
		// Returned whether or not any column was added.
		return EVAL_BODY_BUFFERED;
	}


	public int doEndTag() throws JspException {
		MultiHeadCell mhCell = (MultiHeadCell) pageContext.getAttribute(Constants.MULTIHEADCOL_KEY);
		MediaTypeEnum currentMediaType = (MediaTypeEnum) pageContext.findAttribute("flexgrid.MediaType");
		if(mhCell != null && currentMediaType != null && availableForMedia(currentMediaType)){
			// Widens the enclosing multi-column header by the number of generated columns: begin
			// 2, end 5 adds 4, and no columns add nothing. Like doStartTag, only for a media type
			// this column is available for.
			mhCell.setColspan(mhCell.getColspan()+Math.max(0, 1+endIndex-beginIndex)); 
		}
		return EVAL_PAGE;
	}


	public int getBeginIndex() {
		return beginIndex;
	}

	/**
	 * Unlike CheckBoxColTag, the position comes from the index argument, not from the tag's
	 * position attribute.
	 */
	public Col getColObject(int i) {
		FlexGridCol flexGridCol = new FlexGridCol();
		flexGridCol.setPosition(i);

		flexGridCol.setWidth(width);

		flexGridCol.setIndex(getIndex());

		flexGridCol.setXml(getXml());

		flexGridCol.setStyle(getStyle());

		flexGridCol.setStyleClass(getStyleClass());

		flexGridCol.setType(getType());

		flexGridCol.setFormat(getFormat());

		flexGridCol.setProperty(getProperty());

		flexGridCol.setEventJSONObject(toEventJSONObject());
		
		flexGridCol.setEventHTML(getEventHTML());

		return flexGridCol;
	}    


	public int getEndIndex() {
		return endIndex;
	}


	public Cell getHeadCellObject() {
		FlexHeadCell flexHeadCell = new FlexHeadCell();
		flexHeadCell.setValue(caption);
		flexHeadCell.setName(name);
		flexHeadCell.setWidth(width);
		flexHeadCell.setColspan(1);
		
		flexHeadCell.setSortName(getSortName());
		return flexHeadCell;
	}


	public Cell getSumCellObject(int i) throws JspException {
		FlexSumCell flexSumCell = new FlexSumCell();

		flexSumCell.setWidth(width);
		// A sum cell is added for every index; when isSum is false it carries only the width.
		if (isSum == true) {
			flexSumCell.setPosition(i);

			flexSumCell.setProperty(property);

			flexSumCell.setIterator(getFlexGridTag().getIterator());

			flexSumCell.setSum(true);

			flexSumCell.setFormat(format);

			flexSumCell.setType(type);
		}

		return flexSumCell;
	}    


	public void setBeginIndex(int beginIndex) {
		this.beginIndex = beginIndex;
	}    


	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

}
