/*
 * Adds a join condition to the enclosing search bar and writes a hidden input that carries it. The
 * start tag registers a WhereColumn whose property is the Constants.FLEXGRIDJOIN prefix followed
 * by joinL and joinR. Its name is joinL, its operator is '=', its data type is java.lang.String,
 * and both null flags are "false". The end tag writes a hidden field with that same concatenated
 * name and joinR as its value.
 */
package net.privatra.web.taglib.grid.flex.tags.search;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.privatra.web.taglib.grid.flex.model.WhereColumn;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;

/**
 * SearchJoinTag.java
 * ◇搜索栏连接条件标签
 */
public class SearchJoinTag extends BodyTagSupport implements ISearch {
	/**
	 * 隐藏域名称前缀
	 */
	private String name = Constants.FLEXGRIDJOIN;
	
	/**
	 * 数据类型
	 */
	private String dataType = "java.lang.String";
	
	/**
	 * 操作符
	 */
	private String operSymbol = "=";
	
	/**
	 * 连接的属性
	 */
	private String joinL;
	
	/**
	 * 连接的属性
	 */
	private String joinR;
	
	/**
	 * 搜索栏对象
	 */
	private SearchTag searchTag;
	
	public int doStartTag () throws JspException{
		// The enclosing SearchTag must be stored under this page attribute, or addColumn below
		// fails on null.
		this.setSearchTag((SearchTag)pageContext.getAttribute("net.privatra.web.taglib.util.SEARCH"));
		WhereColumn wCol = new WhereColumn();

		// For joinL "deptId" and joinR "dept.id", the property is the prefix followed by
		// "deptIddept.id". doEndTag builds the field name the same way, so the two must stay in
		// step.
		wCol.setProperty(name+getJoinL()+getJoinR());
		wCol.setName(getJoinL());
		wCol.setDataType(this.getDataType());
		wCol.setOperSymbol(this.getOperSymbol());
		// Join conditions never use the null flags, so both are fixed to "false".
		wCol.setIsNotNull("false");
		wCol.setIsNull("false");
		getSearchTag().getSearchInfo().addColumn(wCol);
		super.doStartTag();
		return SKIP_BODY;
	}
	
	/**
	 * The body is skipped, so the hidden field written here is this tag's only output. With the
	 * example above, its value is "dept.id".
	 */
	public int doEndTag() throws JspException {
		StringBufferTool sb = new StringBufferTool(new StringBuffer());
		sb.append("<input type=\"hidden\" name=\"");
		sb.append(name);
		sb.append(getJoinL());
		sb.append(getJoinR());
		sb.append("\"");
		sb.append(" value=\"");
		sb.append(getJoinR());
		sb.append("\">");
		ResponseUtils.write(pageContext, sb.toString());
		return EVAL_PAGE;
	}

	/**
	 * 得到数据类型
	 * @return  数据类型
	 */
	public String getDataType(){
		return this.dataType;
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
		// The search name is joinL, matching the column name set in doStartTag.
		return joinL;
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
		// Only joinL and joinR are cleared; name, dataType and operSymbol are never reassigned in
		// this class, so they keep their initial values.
		super.release();
		this.joinL = null;
		this.joinR = null;
	}
	
	/**
	 * 设置搜索栏对象
	 * @param searchTag 搜索栏对象
	 */
	public void setSearchTag(SearchTag searchTag){
		this.searchTag = searchTag;
	}

	/**
	 * @return the joinL
	 */
	public String getJoinL() {
		return joinL;
	}

	/**
	 * @return the joinR
	 */
	public String getJoinR() {
		return joinR;
	}

	/**
	 * @param joinL the joinL to set
	 */
	public void setJoinL(String joinL) {
		this.joinL = joinL;
	}

	/**
	 * @param joinR the joinR to set
	 */
	public void setJoinR(String joinR) {
		this.joinR = joinR;
	}
}
