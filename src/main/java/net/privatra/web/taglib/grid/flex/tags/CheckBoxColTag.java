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

/**
 * Check-box column tag. Builds its header cell and a CheckBoxCol from the tag attributes.
 */
public class CheckBoxColTag extends FlexGridColTag {
	
	private static Log log = LogFactory.getLog(CheckBoxColTag.class);
	
	public CheckBoxColTag(){
		super();
	}

	private int isCheckedPosition;

	private String isCheckedProperty;

	private boolean disabled;

	/**
	 * Check-all is on unless the tag turns it off.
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
		// A check-all header on an enabled column can never sort, whatever canSort says. A
		// disabled column, or one without check-all, keeps canSort.
		if(isEnableCheckAll() && !isDisabled()){
			flexHeadCell.setEnableCheckAll(isEnableCheckAll());
			flexHeadCell.setCanSort("false");
		}else{
			flexHeadCell.setCanSort(getCanSort());
		}
		return flexHeadCell;
	}

	public Col getColObject() throws JspException {
		CheckBoxCol radioCol = new CheckBoxCol();
		radioCol.setPosition(position);
		radioCol.setIsCheckedPosition(isCheckedPosition);
		radioCol.setWidth(getWidth());
		radioCol.setIndex(getIndex());
		radioCol.setXml(getXml());
		radioCol.setStyle(getStyle());
		radioCol.setDisabled(isDisabled());
		radioCol.setStyleClass(getStyleClass());
		radioCol.setType(getType());
		radioCol.setFormat(getFormat());
		radioCol.setProperty(getProperty());
		radioCol.setIsCheckedProperty(isCheckedProperty);
		radioCol.setName(getName());
		radioCol.setEnumKey(getEnumKey());
		radioCol.setEnumValue(getEnumValue());
		radioCol.setEventJSONObject(toEventJSONObject());
		radioCol.setEventHTML(getEventHTML());
		// Enum choices are loaded from the page only for type enum, compared case-insensitively.
		if (getType() != null && getType().equalsIgnoreCase("enum")) {
			radioCol.setEnumColleciton(RequestUtils.getCollection(pageContext,getEnumCollection(),null));
		}
		if (log.isTraceEnabled()) {
			log.trace(new StringBuilder("checkBoxCol=").append(radioCol).toString());
		}		
		
    	// The primary key value is copied only when the request carries grid info; otherwise it is
    	// not set here.
    	QueryTool queryTool = new QueryTool(this.pageContext.getRequest());
        GridInfo gridInfo = queryTool.getGridInfo();
        if(gridInfo != null)
        	radioCol.setPrimaryKeyValue(gridInfo.getPrimaryKeyValue());	
		return radioCol;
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
