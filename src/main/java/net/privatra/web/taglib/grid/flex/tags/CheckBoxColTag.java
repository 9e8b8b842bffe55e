/*
 * JSP tag for a checkbox column of a flex grid. It turns the inherited column attributes, plus its
 * own checked-state position and property, disabled flag and check-all flag, into a FlexHeadCell
 * for the header and a CheckBoxCol for the body. The column also takes the primary key value from
 * the grid info carried by the current request.
 */
package net.privatra.web.taglib.grid.flex.tags;

import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.grid.Cell;
import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.grid.flex.QueryTool;
import net.privatra.web.taglib.grid.flex.model.CheckBoxCol;
import net.privatra.web.taglib.grid.flex.model.FlexHeadCell;
import net.privatra.web.taglib.grid.flex.model.GridInfo;
import net.privatra.web.taglib.util.RequestUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CheckBoxColTag extends FlexGridColTag {
	
	private static Log log = LogFactory.getLog(CheckBoxColTag.class);
	
	public CheckBoxColTag(){
		super();
	}

	/**
	 * Copied unchanged to the column; 0 when the attribute is not set.
	 */
	private int isCheckedPosition;

	private String isCheckedProperty;

	private boolean disabled;

	/**
	 * On by default, so the header gets a check-all box unless the column is disabled or this flag
	 * is turned off.
	 */
	private boolean enableCheckAll = true;	

	public Cell getHeadCellObject() {
		FlexHeadCell flexHeadCell = new FlexHeadCell();
		flexHeadCell.setValue(caption);
		flexHeadCell.setName(name);
		flexHeadCell.setWidth(width);
		flexHeadCell.setColspan(1);
		flexHeadCell.setSortName(getSortName());
		flexHeadCell.setStyle(getStyle());
		// A check-all header is set only for an enabled column, and such a header is made
		// unsortable; otherwise the tag's canSort value is passed through.
		if(isEnableCheckAll() && !isDisabled()){
			flexHeadCell.setEnableCheckAll(isEnableCheckAll());
			flexHeadCell.setCanSort("false");
		}else{
			flexHeadCell.setCanSort(getCanSort());
		}
		return flexHeadCell;
	}

	public Col getColObject() throws JspException {
		CheckBoxCol checkBoxCol = new CheckBoxCol();
		checkBoxCol.setPosition(position);
		checkBoxCol.setIsCheckedPosition(isCheckedPosition);
		checkBoxCol.setWidth(getWidth());
		checkBoxCol.setIndex(getIndex());
		checkBoxCol.setXml(getXml());
		checkBoxCol.setStyle(getStyle());
		checkBoxCol.setDisabled(isDisabled());
		checkBoxCol.setStyleClass(getStyleClass());
		checkBoxCol.setType(getType());
		checkBoxCol.setFormat(getFormat());
		checkBoxCol.setProperty(getProperty());
		checkBoxCol.setIsCheckedProperty(isCheckedProperty);
		checkBoxCol.setName(getName());
		checkBoxCol.setEnumKey(getEnumKey());
		checkBoxCol.setEnumValue(getEnumValue());
		checkBoxCol.setEventJSONObject(toEventJSONObject());
		checkBoxCol.setEventHTML(getEventHTML());
		// Only for type "enum", in any case, is the option collection looked up through the page
		// context by its name.
		if (getType() != null && getType().equalsIgnoreCase("enum")) {
			checkBoxCol.setEnumColleciton(RequestUtils.getCollection(pageContext,getEnumCollection(),null));
		}
		if (log.isTraceEnabled()) {
			log.trace("checkBoxCol=" + checkBoxCol);
		}		
		
    	QueryTool queryTool = new QueryTool(this.pageContext.getRequest());
        GridInfo gridInfo = queryTool.getGridInfo();
        // Without grid info in the request, the column keeps no primary key value.
        if(gridInfo != null)
        	checkBoxCol.setPrimaryKeyValue(gridInfo.getPrimaryKeyValue());	
		return checkBoxCol;
	}

	public int getIsCheckedPosition() {
		return isCheckedPosition;
	}

	public String getIsCheckedProperty() {
		return isCheckedProperty;
	}

	public void setIsCheckedPosition(int isCheckedPosition) {
		this.isCheckedPosition = isCheckedPosition;
	}

	public void setIsCheckedProperty(String isCheckedProperty) {
		this.isCheckedProperty = isCheckedProperty;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public boolean isEnableCheckAll() {
		return enableCheckAll;
	}

	public void setEnableCheckAll(boolean enableCheckAll) {
		this.enableCheckAll = enableCheckAll;
	}
}
