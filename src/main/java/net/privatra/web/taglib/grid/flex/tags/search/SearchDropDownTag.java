package net.privatra.web.taglib.grid.flex.tags.search;

/**
 * SearchDropDownTag.java
 * ◇搜索栏下拉快捷按钮标签
 */
public class SearchDropDownTag implements ISearch {
	
	/**
	 * 得到数据类型，此标签始终返回null
	 * @return  null
	 */
	public String getDataType(){
		// This tag always returns null, so it supplies no data type or search name.
		return null;
	}
	
	/**
	 * 得到搜索的元素名称，此标签始终返回null
	 * @return null
	 */
	public String getSearchName(){
		return null;
	}

}
