/*
 * Rebuilds a grid's state for a request from submitted parameters, falling back to request
 * attributes and then to objects kept in the request or session under a per-grid key. getGridInfo,
 * getPagePolit and getSearchInfo each parse delimited strings and store the result back as a
 * request attribute; the first two also store it in the session unless scope is request. The
 * toString methods write the formats the getters parse: columns separated by semicolons, key
 * values by commas, and search fields by colons. getUnique supplies the key prefix and isClear
 * reads the clear parameter.
 */
package net.privatra.web.taglib.grid.flex.util;

import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import net.privatra.web.taglib.grid.flex.model.GridInfo;
import net.privatra.web.taglib.grid.flex.model.PagePolit;
import net.privatra.web.taglib.grid.flex.model.QueryColumn;
import net.privatra.web.taglib.grid.flex.model.SearchInfo;
import net.privatra.web.taglib.grid.flex.model.WhereColumn;
import net.privatra.web.taglib.util.Constants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class Helper {
	
	/**
	 * Colon and semicolon are written as Unicode escapes; they separate a search column's fields
	 * and the columns themselves.
	 */
	public static final String COLON ="\u003A";
	public static final String COMMA = ",";
	private static Log log = LogFactory.getLog(Helper.class);
	public static final String SEMICOLON = "\u003B";
	
	private Helper() {
	}
	/**
	 * 获取GridInfo实例, gridInfo在原request页面提交时放入请求对象中; session中获取原来请求从该页面到后台之前存储的gridInfo; 获取后依次放入request和session对象中.
	 * @param request
	 * @return GridInfo            
	 */
	public static GridInfo getGridInfo(HttpServletRequest request, String scope) {
		GridInfo info = null;
		if (info == null) { //移动页面,发出请求,处理分页,排序,复选框等状况
			boolean flag = true;
			// Each value is taken from a request parameter first and, if absent, from a request
			// attribute of the same name, so a forwarded request can supply it as an attribute.
			String flex = (request.getParameter("net.privatra.web.taglib.util.GRIDINFOCOLUMNS") == null) ? null : request.getParameter("net.privatra.web.taglib.util.GRIDINFOCOLUMNS");
			if (log.isDebugEnabled()) {
				log.debug("从request中获取flex=" + flex);
			}
			String primaryKey = (request.getParameter("net.privatra.web.taglib.util.GRIDINFOPRIMARY") == null) ? null : request.getParameter("net.privatra.web.taglib.util.GRIDINFOPRIMARY");
			String sortName = (request.getParameter("net.privatra.web.taglib.util.GRIDINFOSORTNAME") == null) ? null : request.getParameter("net.privatra.web.taglib.util.GRIDINFOSORTNAME");
			String sortType = (request.getParameter("net.privatra.web.taglib.util.GRIDINFOSORTTYPE") == null) ? null : request.getParameter("net.privatra.web.taglib.util.GRIDINFOSORTTYPE");
			if (flex == null) {
				flex = (request.getAttribute("net.privatra.web.taglib.util.GRIDINFOCOLUMNS") == null) ? null : (String)request.getAttribute("net.privatra.web.taglib.util.GRIDINFOCOLUMNS");
				if (log.isDebugEnabled()) {
					log.debug("从attribute中获取flex=" + flex);
				}
			}
			if (primaryKey == null) {
				primaryKey = (request.getAttribute("net.privatra.web.taglib.util.GRIDINFOPRIMARY") == null) ? null : (String)request.getAttribute("net.privatra.web.taglib.util.GRIDINFOPRIMARY");
			}
			if (sortName == null) {
				sortName = (request.getAttribute("net.privatra.web.taglib.util.GRIDINFOSORTNAME") == null) ? null : (String)request.getAttribute("net.privatra.web.taglib.util.GRIDINFOSORTNAME");
			}
			if (sortType == null) {
				sortType = (request.getAttribute("net.privatra.web.taglib.util.GRIDINFOSORTTYPE") == null) ? null : (String)request.getAttribute("net.privatra.web.taglib.util.GRIDINFOSORTTYPE");
			}

			// All four values are needed; if any is missing nothing is parsed and info stays null,
			// so a stored object is used instead.
			if (flex == null || primaryKey == null || sortName == null || sortType == null) flag = false;

			if (flag) { //依次获取的variable全部部位空
				info = new GridInfo();
				QueryColumn column = null;
				// Each semicolon-separated token becomes one query column holding only its name;
				// StringTokenizer skips empty tokens, so "a;;b" gives two columns.
				StringTokenizer st = new StringTokenizer(flex, SEMICOLON);
				while (st.hasMoreTokens()) {
					column = new QueryColumn();
					column.setName(st.nextToken());
					info.addColumn(column);
				}
				//得到后台返回的primarykey,即从页面上checkbox复选框选择得到的值,并放入对象info中
				st = new StringTokenizer(primaryKey, COMMA);
				// The leading comma that primaryKeytoString writes produces no empty value here,
				// because the tokenizer skips it.
				while (st.hasMoreTokens()) {
					info.addPrimaryKeyValue(st.nextToken());
				}
				if (log.isDebugEnabled()) {
					log.debug("选中的复选框值为" + info.getPrimaryKeyValue());
				}
				info.setSortName(sortName);
				info.setSortType(sortType);
			}
		}
		// The unique prefix keeps the stored objects of several grids on one page apart.
		String unique = getUnique(request);
		boolean isClear = isClear(request);
		// Fallback order is the freshly parsed object, then the request attribute, then the
		// session copy; clear=true removes the session copy and also skips reading it.
		if (info == null) {
			info = (GridInfo) request.getAttribute(unique + "jframe.web.GridInfo");
		}
		if (isClear) { //重新再查询,将session中的gridInfo清空
			request.getSession().removeAttribute(unique + "jframe.web.GridInfo");
		}
		//查询,将session中的gridInfo信息放入request对象中
		if (info == null && !isClear) {
			info = (GridInfo) request.getSession().getAttribute(unique + "jframe.web.GridInfo");
		}
		// The result is stored even when null, and the servlet API treats setting null as removing
		// the attribute, so a null result also erases the session copy for any scope other than
		// request.
		request.setAttribute(unique + "jframe.web.GridInfo", info);
		//处理完毕后,将对象前后放入request,session中
		if (!scope.equalsIgnoreCase("request")) {
			request.getSession().setAttribute(unique + "jframe.web.GridInfo", info);
		}
		return info;
	}
	
	/**
	 * 获取PagePolit实例, pagePolit在原request页面提交时放入请求对象中; session中获取原来请求从该页面到后台之前存储的pagePolit;
	 * 获取后依次放入request和session对象中.
	 *
	 * @param request
	 * @return PagePolit
	 */
	public static PagePolit getPagePolit(HttpServletRequest request, String scope) {
		PagePolit info = null;
		String unique = getUnique(request);
		boolean isClear = isClear(request);
		// Unlike getGridInfo, an existing request attribute is reused first, and parameters are
		// parsed only when it is absent.
		info = (PagePolit) request.getAttribute(unique + "jframe.web.PagePolit");
		if (info == null) { //移动页面,发出请求,处理分页,排序,复选框等状况
			boolean flag = true;
			String pageSize = request.getParameter("net.privatra.web.taglib.util.PAGEPOLITPAGESIZE");
			String currentPageIndex = request.getParameter("net.privatra.web.taglib.util.PAGEPOLITCURRENTPAGEINDEX");
			// resetPageIndex is read only from parameters, with no attribute fallback.
			String resetPageIndex = request.getParameter("net.privatra.web.taglib.util.RESETPAGEINDEX");
			if (pageSize == null) {
				pageSize = request.getAttribute("net.privatra.web.taglib.util.PAGEPOLITPAGESIZE") == null ? null : (String) request.getAttribute("net.privatra.web.taglib.util.PAGEPOLITPAGESIZE");
			}
			if (currentPageIndex == null) {
				currentPageIndex = request.getAttribute("net.privatra.web.taglib.util.PAGEPOLITCURRENTPAGEINDEX") == null ? null : (String) request.getAttribute("net.privatra.web.taglib.util.PAGEPOLITCURRENTPAGEINDEX");
			}
			// A blank page size or a missing index leaves info null; non-numeric values make
			// Integer.parseInt throw NumberFormatException.
			if (pageSize == null || pageSize.trim().equals("") || currentPageIndex == null) {
				flag = false;
			}
			if (flag) { //依次获取的variable全部不为空
				info = new PagePolit();
				if (resetPageIndex != null && resetPageIndex.equalsIgnoreCase("true")) {
					info.setResetPageIndex(true);
				}
				info.setPageSize(Integer.parseInt(pageSize));
				info.setCurrentPageIndex(Integer.parseInt(currentPageIndex));
			}

			// A Boolean attribute can ask for the previous page: index 3 becomes 2, while index 1
			// stays 1, so the index never drops below 1.
			boolean previousPageFlag = (request.getAttribute("net.privatra.web.taglib.util.PAGEPOLITPREVIOUSPAGEFLAG") == null) ? false : ((Boolean)request.getAttribute("net.privatra.web.taglib.util.PAGEPOLITPREVIOUSPAGEFLAG")).booleanValue();
			if (previousPageFlag && info != null && (currentPageIndex != null) && Integer.parseInt(currentPageIndex) > 1) {
				info.setCurrentPageIndex(Integer.parseInt(currentPageIndex) - 1);
			}
		}
		// The session copy is read only when nothing was found, clear is not set and scope is
		// session; clear does not remove it here, but the write below replaces it with whatever
		// was found.
		if (info == null && !isClear && scope.equalsIgnoreCase("session")) {
			info = (PagePolit) request.getSession().getAttribute(unique + "jframe.web.PagePolit");
		}
		request.setAttribute(unique + "jframe.web.PagePolit", info);
		if (!scope.equalsIgnoreCase("request")) {
			request.getSession().setAttribute(unique + "jframe.web.PagePolit", info);
		}
		return info;
	}
	
	public static SearchInfo getSearchInfo(HttpServletRequest request, String scope) {
		SearchInfo info = null;
		if (info == null) {	//模糊查询
			boolean flag = true;
			String search = request.getParameter("net.privatra.web.taglib.util.SEARCHINFOCOLUMNS");
			if (search == null) {
				search = (request.getAttribute("net.privatra.web.taglib.util.SEARCHINFOCOLUMNS") == null) ? null : (String)request.getAttribute("net.privatra.web.taglib.util.SEARCHINFOCOLUMNS");			
			}
			if (log.isDebugEnabled()) {
				log.debug("in Helper getSearchInfo search=" + search);
			}
			if (search == null) {
				flag = false;
			}
			if (flag) { //依次获取的variable全部部位空
				info = new SearchInfo();
				WhereColumn column = null;
				// Each token describes one column as
				// property:name:dataType:operSymbol:isNotNull:isNull with an optional value, the
				// layout sqlWhereToString writes.
				StringTokenizer st = new StringTokenizer(search, SEMICOLON);
				String[] val = null;
				while (st.hasMoreTokens()) {
					column = new WhereColumn();
					String str = st.nextToken();
					// An empty field keeps its place, and the value, the last field, keeps any colon.
					String[] fields = str.split(COLON, 7);
					// A token with fewer than six fields leaves the array too short, and the
					// indexing below throws ArrayIndexOutOfBoundsException.
					column.setProperty(fields[0]);
					column.setName(fields[1]);
					column.setDataType(fields[2]);
					column.setOperSymbol(fields[3]);
					column.setIsNotNull(fields[4]);
					column.setIsNull(fields[5]);
					// Values submitted under the column's property name take priority over the
					// value in the token, and all of them are kept, while the token carries only
					// one.
					val = request.getParameterValues(column.getProperty());
					if (val == null && fields.length > 6) {
						// Example: "p:n:t:=:0:0:5" with no parameter named p gives the single
						// value 5.
						val = new String[] {fields[6]};
					}
					column.setValues(val);
					info.addColumn(column);
				}
			}
		}
		// No session is involved here: the result is only read from and stored in request
		// attributes, and scope is not consulted.
		String unique = getUnique(request);
		if (info == null) {
			info = (SearchInfo)request.getAttribute(unique + "jframe.web.SearchInfo");
		}

		request.setAttribute(unique + "jframe.web.SearchInfo", info);
		return info;
	}

	/**
	 * 将GridInfo中选择的复选框的值转化为String,以","做为分隔符.
	 *
	 * @param info
	 * @return
	 */
	public static String primaryKeytoString(GridInfo info) {
		StringBuffer sb = new StringBuffer();
		List arr = info.getPrimaryKeyValue();
		for (int i=0; i< arr.size(); i++) {
			// Each value is preceded by a comma, so keys 1 and 2 give ",1,2"; an empty list gives
			// an empty string.
			sb.append(COMMA).append((String)arr.get(i));
		}
		return sb.toString();
	}
	
	/**
	 * 获得GridInfo中选择的column的名字,转化为字符串
	 *
	 * @param info
	 * @return
	 */
	public static String sqlQuerytoString(GridInfo info) {
		StringBuffer sb = new StringBuffer();
		QueryColumn column = null;
		Map map = info.getQueryColumns();
		if (map == null) return null;
		// Names are joined in the order the map returns its values; a null map gives null and an
		// empty one gives an empty string.
		Object[] objects = map.values().toArray();
		for (int i=0; i< objects.length; i++) {
			column = (QueryColumn)objects[i];
			sb.append(column.getName());
			if (i != objects.length-1) {
				sb.append(SEMICOLON);
			}
		}
		return sb.toString();
	}

	/**
	 * 获得SQL Where子句,以";"分割
	 *
	 * @param info
	 * @return
	 */
	public static String sqlWhereToString(SearchInfo info) {
		StringBuffer sb = new StringBuffer();
		WhereColumn column = null;
		List whereColumns = info.getWhereColumns();
		if (whereColumns == null) return null;
		Object[] objects = whereColumns.toArray();
		for (int i=0; i< objects.length; i++) 	{
			column = (WhereColumn)objects[i];
			sb.append(column.getProperty())
			  .append(COLON)
			  .append(column.getName())
			  .append(COLON)
			  .append(column.getDataType())
			  .append(COLON)
			  .append(column.getOperSymbol())
			  .append(COLON)
			  .append(column.getIsNotNull())
			  .append(COLON)
			  .append(column.getIsNull());
			// Only the first value is written, so a column with several values keeps just one when
			// parsed back; a column with no values gets six fields, which getSearchInfo reads as
			// having no value.
			if (column.getValues() != null && column.getValues().length > 0) {
				sb.append(COLON);
				sb.append(column.getValues()[0]);
			}
			if (i != objects.length -1) {
				sb.append(SEMICOLON);
			}
		}
		return sb.toString();
	}
	/**
	 * 获得request中的flexgrid唯一标志符
	 *
	 * @param request
	 * @return
	 */
    public static String getUnique(ServletRequest request) {
		String unique = (String) request.getAttribute(Constants.FLEXGRIDUNIQUE);
		if (log.isDebugEnabled()) {
			log.debug("flexgrid唯一标志符为:" + unique);
		}
		// With no grid id attribute the prefix is empty, so every such grid shares the same keys.
		if (unique != null) {
			return unique;
		}
		//未找到唯一标志符
		return "";
	}
	/**
	 * 是否需要清除session中保存的信息
     *
	 * @param request
	 * @return
	 */
    public static boolean isClear(HttpServletRequest request) {
		String clear = request.getParameter("clear");
		// Only a case-insensitive "true" gives true; null, "false" and any other text give false.
		if (clear == null || (clear != null && clear.equalsIgnoreCase("false"))) {
			return false;
		} else if (clear != null && (clear.equalsIgnoreCase("true"))) {
			return true;
		}
		return false;
	}
}
