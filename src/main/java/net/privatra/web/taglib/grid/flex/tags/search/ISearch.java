package net.privatra.web.taglib.grid.flex.tags.search;

/**
 * ISearch.java
 * ◇搜索标签的接口
 */
public interface ISearch {
	/**
	 * 获得datatype
	 */
	public String getDataType();
	
	/**
	 * 获得搜索元素的名称
	 */
	public String getSearchName();
}
