/*
 * Registers a multi-select as a search condition and gathers its options into one hidden data
 * field. doStartTag adds a WhereColumn to the enclosing search bar, built from the form name,
 * search name, data type, operator, null flags and current value. It then starts a fresh option
 * list and lets MultiSelectTag render with a buffered body. addDatas appends key, text and value
 * entries to that list. outHidden joins them as key@,@value@,@text, with @|@ between options. The
 * style class falls back to a global key.
 */
package net.privatra.web.taglib.grid.flex.tags.search;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.grid.flex.model.WhereColumn;
import net.privatra.web.taglib.html.MultiSelectTag;
import net.privatra.web.taglib.util.Global;

/**
 * SearchMultiSelectTag.java
 * ◇搜索栏多项选择标签
 */
public class SearchMultiSelectTag extends MultiSelectTag implements ISearch {
	/**
	 * 该标签包含的数据
	 */
	private List datas;
	
	/**
	 * 是否初始化标志
	 */
	private boolean isInit = false;
	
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
	 * 搜索元素的名称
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
		// This page attribute must hold the enclosing SearchTag; otherwise addColumn below is
		// called on null.
		this.setSearchTag((SearchTag)pageContext.getAttribute("net.privatra.web.taglib.util.SEARCH"));
		WhereColumn wCol = new WhereColumn();
		wCol.setName(this.getSearchName());
		wCol.setDataType(this.getDataType());
		wCol.setProperty(getName());
		wCol.setOperSymbol(this.getOperSymbol());
		// Only a non-null value is copied, as a single-element array.
		if(this.getValue()!=null)
		    wCol.setValues(new String[]{this.getValue()});
		// The flags are stored as the strings "true" and "false".
		if(this.getIsNotNull()) wCol.setIsNotNull("true");
		else wCol.setIsNotNull("false");
		if(this.getIsNull()) wCol.setIsNull("true");
		else wCol.setIsNull("false");
		getSearchTag().getSearchInfo().addColumn(wCol);
		
		// A new list on every start means options from an earlier use of a reused instance do not
		// carry over. Before the first doStartTag the list is null, so addDatas would fail.
		this.datas = new ArrayList();
		
		super.doStartTag();
		// EVAL_BODY_BUFFERED makes the container collect the body into a BodyContent instead of
		// writing it straight to the page.
		return EVAL_BODY_BUFFERED;
	}
	
	/**
	 * The select is rendered by the parent first, and the hidden option data follows it
	 * (MultiSelectTag.doEndTag writes it through this class's outHidden).
	 */
	public int doEndTag() throws JspException {
		super.doEndTag();
		
		return EVAL_PAGE;
	}
	
	public String getStyleClass(){
		// An explicit styleClass wins; otherwise the class comes from the global key
		// web.taglib.flexgrid.searchselectCss.
		if(styleClass != null)
			return styleClass;
		else
			return Global.getString("web.taglib.flexgrid.searchselectCss");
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
		return searchName;
	}
	
	/**
	 * 得到搜索栏对象
	 * @return
	 */
	public SearchTag getSearchTag(){
		return this.searchTag;
	}
	
	public boolean getIsNotNull(){
		return this.isNotNull;
	}
	public boolean getIsNull(){
		return this.isNull;
	}
	
	/**
	 * 释放所有属性
	 *
	 */
	public void release(){
		// Each condition field returns to its initializer value. The option list is not cleared
		// here; it is replaced at the next doStartTag.
		super.release();
		this.searchName = null;
        this.isNotNull = false;
        this.isNull = false;
        this.operSymbol = null;
        this.dataType = "java.lang.String";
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
	 * 设置数据类型
	 * @param type  数据类型字符串
	 */
	public void setDataType(String type){
		this.dataType = type;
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
		// Null is mapped to an empty string.
		if(labeltitle == null)return "";
		return labeltitle;
	}

	/**
	 * @param labeltitle the labeltitle to set
	 */
	public void setLabeltitle(String labeltitle) {
		this.labeltitle = labeltitle;
	}
	
	@Override
	public List getDatas(){
		return this.datas;
	}
	
	public void setDatas(List datas){
		this.datas = datas;
	}
	
	/**
	 * KeyTextValue类
	 * 标签选项的属性包装
	 */
	class KeyTextValue {
		/**
		 * Holds one option. The constructor takes key, text, value, but toString writes value
		 * before text.
		 */
		private String key;
		private String text;
		private String value;
		
		public KeyTextValue(String key, String text, String value) {
			this.key = key;
			this.text = text;
			this.value = value;
		}
		
		public String getKey(){
			return key;
		}
		
		public String getText(){
			return text;
		}
		
		public String getValue(){
			return value;
		}
		
		public void setKey(String key){
			this.key = key;
		}
		
		public void setText(String text){
			this.text = text;
		}
		
		public void setValue(String value){
			this.value = value;
		}
		
		public String toString(){
			// With key "1", text "Open" and value "o", this gives "1@,@o@,@Open".
			return key+"@,@"+value+"@,@"+text;
		}
		
	}

	@Override
	public void addDatas(String key, String text, String value) {
		// Arguments are stored in the order key, text, value.
		this.datas.add(new KeyTextValue(key,text,value));	
	}

	@Override
	public String outHidden() {
		StringBuffer sb = new StringBuffer();
		sb.append("<input type=\"hidden\" value=\"");
		// For two options the result is value="1@,@o@,@Open@|@2@,@c@,@Closed". An empty list gives
		// value="", and the separator is added only from the second option on.
		for(int i=0;i<this.getDatas().size();i++){
			if(i!=0) sb.append("@|@");
			sb.append(this.getDatas().get(i).toString());
		}
		sb.append("\">");
		return sb.toString();
	}

	/**
	 * 是否初始化标志
	 */
	public boolean isInit() {
		return isInit;
	}

	/**
	 * 是否初始化标志
	 */
	public void setInit(boolean isInit) {
		this.isInit = isInit;
	}

}
