/*
 * Registers a checkbox as a search condition. When the tag starts, it takes the enclosing search
 * bar from page scope and builds a WhereColumn from the form name, search name, data type,
 * operator and null flags. It adds that column to the bar's search info before CheckboxTag renders
 * the input. The data type defaults to java.lang.String, and release puts the condition fields
 * back to their defaults. Unlike the date, hidden and multi-select variants, it copies no current
 * value into the column.
 */
package net.privatra.web.taglib.grid.flex.tags.search;

import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.grid.flex.model.WhereColumn;
import net.privatra.web.taglib.html.CheckboxTag;
import net.privatra.web.taglib.util.Global;

/**
 * SearchCheckboxTag.java
 * ◇搜索栏的复选框标签
 */
public class SearchCheckboxTag extends CheckboxTag implements ISearch {
	/**
	 * 数据类型
	 */
	private String dataType = "java.lang.String";
	/**
	 * 是否非空
	 */
	private boolean isNotNull = false;
	/**
	 * 是否为空
	 */
	private boolean isNull = false;
	/**
	 * 操作符
	 */
	private String operSymbol;
	/**
	 * 搜索元素的实际名称
	 */
	private String searchName;
	/**
	 * 搜索栏对象
	 */
	private SearchTag searchTag;
	/**
	 * Label text; its getter maps null to an empty string.
	 */
	private String labeltitle;
	
	public int doStartTag() throws JspException {
		// The search bar must already be stored under this page attribute. If it is absent,
		// getSearchTag() returns null and the addColumn call below throws a NullPointerException.
		this.setSearchTag((SearchTag)pageContext.getAttribute("net.privatra.web.taglib.util.SEARCH"));
		WhereColumn wCol = new WhereColumn();
		// Property carries the form field name from getName(), and name carries searchName; the
		// two can differ.
		wCol.setProperty(getName());
		wCol.setName(this.getSearchName());
		wCol.setDataType(this.getDataType());
		wCol.setOperSymbol(this.getOperSymbol());
		// Both null flags go into the column as the strings "true" or "false", not as booleans.
		if(this.getIsNotNull()) wCol.setIsNotNull("true");
		else wCol.setIsNotNull("false");
		if(this.getIsNull()) wCol.setIsNull("true");
		else wCol.setIsNull("false");
		// Columns are appended in the order the search tags start, so their order on the page
		// decides the order in the search info.
		getSearchTag().getSearchInfo().addColumn(wCol);
		super.doStartTag();
		// SKIP_BODY means any content between the checkbox's start and end tags is not evaluated.
		return SKIP_BODY;
	}
	
	public int doEndTag() throws JspException {
		super.doEndTag();
		return EVAL_PAGE;
	}
	
	/**
	 * An explicit styleClass wins; otherwise the class comes from the global key
	 * web.taglib.flexgrid.searchcheckboxCss.
	 */
	public String getStyleClass(){
		if(styleClass != null)
			return styleClass;
		else
			return Global.getString("web.taglib.flexgrid.searchcheckboxCss");
	}
	
	/**
	 * 得到数据类型
	 * @return  数据类型
	 */
	public String getDataType(){
		return this.dataType;	
	}
	
	/**
	 * 得到是否非空
	 * @return boolean is not null
	 */
	public boolean getIsNotNull(){
		return this.isNotNull;
	}
	
	/**
	 * 得到是否为空
	 * @return boolean is null
	 */
	public boolean getIsNull(){
		return this.isNull;
	}
	
	/**
	 * 得到操作符
	 * @return
	 */
	public String getOperSymbol(){
		return operSymbol;
	}
	
	/**
	 * 得到搜索的元素名称
	 * @return
	 */
	public String getSearchName(){
		return searchName;
	}
	
	/**
	 * 得到搜索栏对象
	 * @return
	 */
	public SearchTag getSearchTag(){
		return this.searchTag;
	}
	
	/**
	 * 释放所有属性
	 *
	 */
	public void release(){
		// The parent's attributes are released first, and then each condition field goes back to
		// its initializer value so a reused instance starts from the defaults.
		super.release();
		this.searchName = null;
        this.isNotNull = false;
        this.isNull = false;
        this.operSymbol = null;
        this.dataType = "java.lang.String";
	}
	
	/**
	 * 设置数据类型
	 * @param type  数据类型字符串
	 */
	public void setDataType(String type){
		this.dataType = type;
	}
	
	/**
	 * 设置是否非空
	 * @param isNotNull
	 */
	public void setIsNotNull(boolean isNotNull){
		this.isNotNull = isNotNull;
	}
	
	/**
	 * 设置是否为空
	 * @param isNull
	 */
	public void setIsNull(boolean isNull){
		this.isNull = isNull;
	}
	
	/**
	 * 设置操作符
	 * @param operSymbol 
	 */
	public void setOperSymbol(String operSymbol){
		this.operSymbol = operSymbol;
	}
	
	/**
	 * 设置搜索的元素名称
	 * @param name
	 */
	public void setSearchName(String name){
		this.searchName = name;
	}
	
	
	/**
	 * 设置搜索栏对象
	 * @param searchTag 搜索栏对象
	 */
	public void setSearchTag(SearchTag searchTag){
		this.searchTag = searchTag;
	}

	/**
	 * @return the labeltitle
	 */
	public String getLabeltitle() {
		// Null is mapped to an empty string, so callers never receive null.
		if(labeltitle == null)return "";
		return labeltitle;
	}

	/**
	 * @param labeltitle the labeltitle to set
	 */
	public void setLabeltitle(String labeltitle) {
		this.labeltitle = labeltitle;
	}


}
