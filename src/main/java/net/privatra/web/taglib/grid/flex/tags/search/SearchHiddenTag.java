/*
 * Registers a hidden form field as a search condition. This lets a search carry a fixed or
 * script-set value that the user does not edit. On start it takes the enclosing search bar from
 * page scope and adds a WhereColumn built from the field name, search name, data type, operator,
 * null flags and the current value. HiddenTag then writes the field. release puts the condition
 * fields back to their defaults.
 */
package net.privatra.web.taglib.grid.flex.tags.search;

import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.grid.flex.model.WhereColumn;
import net.privatra.web.taglib.html.HiddenTag;

/**
 * SearchHiddenTag.java
 * ◇搜索栏隐藏域标签
 */
public class SearchHiddenTag extends HiddenTag implements ISearch {
	/**
	 * 数据类型
	 */
	private String dataType = "java.lang.String";
	/**
	 * 是否非空
	 */
	private boolean isNotNull = false;
	/**
	 * 是否空值
	 */
	private boolean isNull = false;
	/**
	 * 操作符
	 */
	private String operSymbol;
	/**
	 * 搜索元素的名称
	 */
	private String searchName;
	/**
	 * 搜索栏对象
	 */
	private SearchTag searchTag;
	
	public int doStartTag () throws JspException{
		// The enclosing SearchTag must have stored itself under this page attribute beforehand;
		// otherwise getSearchTag() is null when addColumn is called.
		this.setSearchTag((SearchTag)pageContext.getAttribute("net.privatra.web.taglib.util.SEARCH"));
		WhereColumn wCol = new WhereColumn();

		// Property is the hidden field's own name, while name is the search element name from
		// searchName.
		wCol.setProperty(getName());
		wCol.setName(this.getSearchName());
		wCol.setDataType(this.getDataType());
		wCol.setOperSymbol(this.getOperSymbol());
		// Only a non-null value is copied, as a single-element array; with value "5" the column
		// gets {"5"}.
		if(this.getValue()!=null)
		    wCol.setValues(new String[]{this.getValue()});
		// Each boolean flag is converted to the string "true" or "false" for the column.
		if(this.getIsNotNull()) wCol.setIsNotNull("true");
		else wCol.setIsNotNull("false");
		if(this.getIsNull()) wCol.setIsNull("true");
		else wCol.setIsNull("false");
		getSearchTag().getSearchInfo().addColumn(wCol);
		// The column is registered before HiddenTag writes its markup, and SKIP_BODY then ignores
		// any tag body.
		super.doStartTag();
		return SKIP_BODY;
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
		// Each condition field returns to its initializer value, so dataType becomes
		// java.lang.String again.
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

}
