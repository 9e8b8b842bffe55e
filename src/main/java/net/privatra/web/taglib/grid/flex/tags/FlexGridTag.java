/*
 * Renders a data grid as a JSP body tag, either as a client-side script for HTML pages or as an
 * Excel workbook streamed to the response. Nested tags find this handler under
 * Constants.BASEGRIDTAG_KEY in the page context, which doStartTag sets and doEndTag removes. They
 * feed it header cells, summary cells and column definitions that build up the head, sum and
 * detail models. doStartTag picks the media type from the flexgrid.exportType request parameter
 * and resets that state through initObjects; doEndTag then either pads the header, packs hidden
 * form values and the models into JSON and writes the script, or hands the models to Apache POI.
 * The shared gridInfo JSON collects display options at start and hidden fields and tree flags at
 * the end, and toJSONObject serializes it together with the models.
 */
package net.privatra.web.taglib.grid.flex.tags;

import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.grid.BaseGridTag;
import net.privatra.web.taglib.grid.Cell;
import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.grid.Detail;
import net.privatra.web.taglib.grid.Table;
import net.privatra.web.taglib.grid.TableRow;
import net.privatra.web.taglib.grid.edit.HeadCell;
import net.privatra.web.taglib.grid.edit.MultiHeadCell;
import net.privatra.web.taglib.grid.flex.QueryTool;
import net.privatra.web.taglib.grid.flex.model.GridInfo;
import net.privatra.web.taglib.grid.flex.support.tree.SortCollectionTreeGridToJSON;
import net.privatra.web.taglib.grid.flex.support.tree.TreeGridInfo;
import net.privatra.web.taglib.grid.flex.util.Anchor;
import net.privatra.web.taglib.grid.flex.util.Helper;
import net.privatra.web.taglib.grid.flex.util.Href;
import net.privatra.web.taglib.grid.flex.util.MediaTypeEnum;
import net.privatra.web.taglib.grid.flex.util.RequestHelper;
import net.privatra.web.taglib.grid.flex.util.RequestHelperFactory;
import net.privatra.web.taglib.grid.flex.util.TableProperties;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.Global;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;
import net.privatra.web.taglib.util.skin.SkinUtils;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlexGridTag extends BaseGridTag {

	private static Log log = LogFactory.getLog(FlexGridTag.class);

	/**
	 * The message resources for this package.
	 */
	private static MessageResources messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");
	/**
	 * Key looked up in Global to obtain the data name that getIterator passes to RequestUtils
	 * together with property.
	 */
	public static final String GRID_DATA = "flexgrid.data";
	/**
	 * Set from the request in initParameters; it is HTML unless the exportType parameter maps to
	 * another type, and doEndTag uses it to choose between script output and export.
	 */
	private MediaTypeEnum currentMediaType;
	private String dataSourceType;
	private String name;
	private String height = "300";
	private String wholeCss = "divAllcss";
	private String headCss = "divToucss";
	private String detailCss = "divTiSkin";
	private String sumCss = "divSumcss";
	private String property;
	private String action;
	private String isWrap = "false";//用于设置字段是否换行，优先级高于table的isWrap属性
	private boolean isSubmit = true;

	/**
	 * Tree column settings; when present with a tree column, outScript adds the open and close
	 * flags to gridInfo and emits TreeInit data.
	 */
	private TreeGridInfo treeGrid;
	/**
	 * Header rows; there can be several once multi-column header cells are added, and before HTML
	 * output every upper row is padded to the width of the bottom row.
	 */
	private Table head = new Table();
	/**
	 * Summary cells, always kept in a single row.
	 */
	private Table sum = new Table();
	/**
	 * Column definitions; the data rows come from the iterator when they are serialized or
	 * exported.
	 */
	private Detail detail = new Detail();
	/**
	 * Trimmed body text captured by doAfterBody.
	 */
	private String saveBody = null;
	private int gridRows = 0;
	// 用户自行处理GridInfo内容的参数
	private GridInfo flexGridInfo;

	/**
	 * Sent to the client under the GRIDINFO key; initObjects and clear each replace it with an
	 * empty object.
	 */
	private JSONObject gridInfo;//需要用到的信息
	
	private Iterator iterator;

	private Href baseHref;

	/**
	 * Loaded in each doStartTag before initParameters, which needs its request helper factory.
	 */
	private TableProperties properties;
	
	/**
	 * A null value lets the global web.taglib.flexgrid.excel setting decide in outHTML.
	 */
	private String export = null;//获取Excel导出链接是否显示：true为显示，false为隐藏
	private String exportAll = "true";//true为导出全部数据，false为导出当前页面。
	/**
	 * When false, writeExport leaves the response alone and publishes the tag as the request
	 * attribute FlexGridTag.
	 */
	private boolean directExport = true;

	private String mimeType;
	// The filename to give this export.
	private String fileName;
	/**
	 * These flags reach the client as strings inside gridInfo, put there by doStartTag.
	 */
	private String hasSum = "true";
	private String hasLeft = "true";
	private String increaseIndex = "false";

	/**
	 * Places a header cell into the head model. getRowSpan is used here as a row's current width:
	 * the loops add blank colspan-1 cells until it matches another row. A MultiHeadCell is placed
	 * so its right edge lines up with the bottom row's current width, spanning the last colspan
	 * columns added there; any other cell is appended to the bottom row.
	 */
	@Override
	public void addHeadCellObject(Cell cell) {
		// An empty header gets its first row here, so size is at least 1 from this point on.
		int size = head.getTableRows().size();
		if (size == 0) {
			TableRow rowHead = new TableRow();
			this.getHead().addTableRows(rowHead);
			rowHead.setParent(head);
			size = head.getTableRows().size();
		}
		if(cell instanceof MultiHeadCell) {
			int insert = -1;
			int colspan = cell.getColspan();
			// Scans upward from the bottom for the first pair where row j is wider than the row
			// above by at least colspan, meaning the row above has room over the newest bottom
			// columns; insert stays -1 if no pair qualifies.
			for(int j=size-1;j>0;j--){
				if(head.getRowSpan(j)-head.getRowSpan(j-1)>=colspan) {
					insert = j-1;
					break;
				}
			}
			//将最后行列补齐
			int tabLen = head.getRowSpan(size-1);
			// Rows strictly between the insert row and the bottom row are brought up to that width
			// first.
			for(int j=size-2;j>insert;j--) {
				TableRow crow = (TableRow)this.getHead().getTableRows().get(j);
				while(head.getRowSpan(j)<tabLen) {
					HeadCell blank = new HeadCell();
					blank.setColspan(1);
					blank.setValue("");
					crow.addCells(blank);
					blank.setParent(crow);
				}
			}
			if(insert>=0) { //插入到insert
				// Example: bottom row width 6, row above width 4, colspan 2 gives padding 6-4-2 =
				// 0, so the cell directly covers the two newest bottom columns.
				int padding = tabLen-head.getRowSpan(insert)-cell.getColspan();
				TableRow arow = (TableRow) this.getHead().getTableRows().get(insert);
				for(int j=0;j<padding;j++) {
					HeadCell blank = new HeadCell();
					blank.setColspan(1);
					blank.setValue("");
					arow.addCells(blank);
					blank.setParent(arow);
				}
				arow.addCells(cell);
				cell.setParent(arow);
			} else if(insert==-1) { //全新一行
				// Example: a bottom row of 4 cells and a colspan-2 cell give 2 blanks followed by
				// the cell, forming a new top row of width 4.
				int padding = tabLen-cell.getColspan();
				TableRow newrow = new TableRow();
				for(int j=0;j<padding;j++) {
					HeadCell blank = new HeadCell();
					blank.setColspan(1);
					blank.setValue("");
					newrow.addCells(blank);
					blank.setParent(newrow);
				}
				newrow.addCells(cell);
				cell.setParent(newrow);
				// Index 0 puts the new row above every existing header row.
				this.head.getTableRows().add(0, newrow);
				newrow.setParent(head);

			}
			// Ordinary cells fall through to the bottom row, which is the row that fixes the
			// column count.
			return ;
		}
		((TableRow) this.getHead().getTableRows().get(size - 1)).addCells(cell);
		cell.setParent(
				(TableRow) this.getHead().getTableRows().get(size - 1));
	}
	/**
	 * Pads every row above the bottom one with blank colspan-1 cells until it is as wide as the
	 * bottom row, so columns added after the last multi-column cell still have a cell in each
	 * header row. A single-row header needs nothing. Example: rows of widths 6 and 7 give the
	 * upper row one blank. doEndTag calls this before the header is serialized.
	 */
	public void paddedHead() {
		int rows = head.getTableRows().size();
		if(rows==1)
			return ;
		int tabLen = head.getRowSpan(rows-1);
		for(int j=0;j<(rows-1);j++) {
			TableRow cols = (TableRow)head.getTableRows().get(j);
			while(head.getRowSpan(j)<tabLen) {
				HeadCell blank = new HeadCell();
				blank.setColspan(1);
				blank.setValue("");
				cols.addCells(blank);
				blank.setParent(cols);
			}
		}
	}

	/**
	 * Every summary cell goes into row 0, which is created on first use, in the order the nested
	 * tags add them.
	 */
	@Override
	public void addSumCellObject(Cell cell) {
		int size = sum.getTableRows().size();
		if (size == 0) {
			TableRow rowHead = new TableRow();
			this.sum.addTableRows(rowHead);
			rowHead.setParent(sum);
		}
		TableRow tableRow = (TableRow) this.sum.getTableRows().get(0);
		tableRow.addCells(cell);
		cell.setParent(tableRow);
	}

	@Override
	public void addColObject(Col col) {
		detail.addCols(col);
		col.setParent(detail);
	}

	/**
	 * Builds the script block that creates the client GRID object named by name. It feeds that
	 * object the JSON from toJSONObject plus the skin's script path, sets its submit flag and
	 * attaches a show function. Tree data is handled first because its open and close flags must
	 * be in gridInfo before toJSONObject serializes it.
	 */
	@Override
	public String outScript() throws JspException {
		StringBufferTool results = new StringBufferTool(new StringBuffer());
		StringBufferTool trees = new StringBufferTool(new StringBuffer());
		results.appendln("<script language=\"javascript\">");

		// 将Grid对象创建功能从this.outTableL()函数中取出，防止Grid创建的延迟现象
		results.append("var ");
		results.append(this.name);
		results.appendln(" = new GRID();");

		// 向客户端的GRID对象传入TreeGridCol的相关信息
		if (this.getTreeGrid() != null && this.getTreeGrid().isHasTreeGridCol()) {
			// 以下传入参数
			// 1，树状展开图片
			// 2，树状折叠图片
			try {
				gridInfo.put("openFlag",this.getTreeGrid().getOpenFlag());
				gridInfo.put("closeFlag",this.getTreeGrid().getCloseFlag());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Tree rows are serialized apart from the grid JSON, using the tree column's property,
			// and are passed to TreeInit as a quoted string literal.
			String jsonStr = new SortCollectionTreeGridToJSON().toJSONString(getTreeGrid().getProperty(),getIterator());
			trees.append("this.TreeInit('");
			trees.append(jsonStr);
			trees.appendln("');");
		}
		
		// Example with name grid1: emits var grid1_jsonstr={...}; followed by
		// grid1.outHtml(grid1_jsonstr,"<js path>","grid1");
		results.appendln("var "+this.name+"_jsonstr="+toJSONObject().toString()+";");
		results.appendln(this.name + ".outHtml("+this.name+"_jsonstr,\""+SkinUtils.getJsPath(
					pageContext.getRequest())+"\",\""+this.name+"\");");
		
		results.append(this.name);
		results.append(".setSubmit(");
		results.append(isSubmit);
		results.appendln(");");

		// showGrid is assigned below as name.show, so when it is called as that method, this
		// refers to the grid object; tree initialisation runs inside it after init.
		results.appendln("function showGrid(){");
		results.append("this.init(\"");
		results.append(this.name);
		results.appendln("\");");

		// 增加客户端GRID对象的树状结构初始话数据设置
		results.appendln(trees.toString());

		results.appendln("}");
		results.append(this.name);
		results.appendln(".show = showGrid;");
		results.appendln("</script>");

		return results.toString();
	}

	/**
	 * Renders sort type, sort name and primary key as hidden inputs, with values taken from the
	 * GridInfo that QueryTool reads from the request. The values are HTML-escaped; when the
	 * request carries no GridInfo, the inputs are written without a value attribute.
	 */
	public String outHidden() throws JspException {
		boolean flag = false;// 如果从前台页面中获取的GridInfo标志为真，否则为假
		QueryTool queryTool = new QueryTool(pageContext
				.getRequest());
		GridInfo gridInfo = queryTool.getGridInfo();
		if (gridInfo != null) {
			flag = true;
		}
		StringBufferTool result = new StringBufferTool(new StringBuffer());
		result.append("<input type=\"hidden\"");
		result.append(" name=\"");
		result.append("net.privatra.web.taglib.util.GRIDINFOSORTTYPE");
		result.append("\"");
		if (flag) {
			result.append(" value=\"");
			result.append(StringEscapeUtils.escapeHtml(gridInfo.getSortType()));
			result.append("\"");
		}
		result.appendln(">");

		result.append("<input type=\"hidden\"");
		result.append(" name=\"");
		result.append("net.privatra.web.taglib.util.GRIDINFOSORTNAME");
		result.append("\"");
		if (flag) {
			result.append(" value=\"");
			result.append(StringEscapeUtils.escapeHtml(gridInfo.getSortName()));
			result.append("\"");
		}
		result.appendln(">");

		result.append("<input type=\"hidden\"");
		result.append(" name=\"");
		result.append("net.privatra.web.taglib.util.GRIDINFOPRIMARY");
		result.append("\"");
		if (flag) {
			result.append(" value=\"");
			result.append(StringEscapeUtils.escapeHtml(Helper.primaryKeytoString(gridInfo)));
			result.append("\"");
		}
		result.appendln(">");

		return result.toString();
	}

	/**
	 * Writes the grid script, then the export links. An explicit export attribute alone decides
	 * whether the links appear; only when it is null does the global web.taglib.flexgrid.excel
	 * setting apply. Boolean.valueOf is true only for the text true, ignoring case.
	 */
	private void outHTML() throws JspException {
		StringBufferTool result = new StringBufferTool(new StringBuffer());
		ResponseUtils.write(pageContext, this.outScript());

		if (log.isTraceEnabled())
			log.trace("输出FlexGridTag Script完毕.");

		if (this.export != null) {
			if (Boolean.valueOf(this.export)) {
				ResponseUtils.write(pageContext, this.getExportLinks());
			}
		} else if (Global.getString("web.taglib.flexgrid.excel") != null
				&& Boolean.valueOf(Global.getString("web.taglib.flexgrid.excel"))) {
			ResponseUtils.write(pageContext, this.getExportLinks());
		}
	}

	/**
	 * Publishes the column query string of flexGridInfo as a request attribute and sets the sort
	 * and primary key attributes to empty strings; doEndTag removes the columns attribute again.
	 */
	public void outRequest() {
		pageContext.getRequest().setAttribute("net.privatra.web.taglib.util.GRIDINFOCOLUMNS",
				Helper.sqlQuerytoString(getFlexGridInfo()));
		pageContext.getRequest().setAttribute("net.privatra.web.taglib.util.GRIDINFOSORTTYPE", "");
		pageContext.getRequest().setAttribute("net.privatra.web.taglib.util.GRIDINFOSORTNAME", "");
		pageContext.getRequest().setAttribute("net.privatra.web.taglib.util.GRIDINFOPRIMARY", "");
	}
	/**
	 * Hidden input that carries the escaped column query string of flexGridInfo, the same value
	 * putHidden sends in JSON.
	 */
	public String outTail() {
		StringBufferTool result = new StringBufferTool(new StringBuffer());
		result.append("<input type=\"hidden\"");
		result.append(" name=\"");
		result.append("net.privatra.web.taglib.util.GRIDINFOCOLUMNS");
		result.append("\"");
		result.append(" value=\"");
		result.append(StringEscapeUtils.escapeHtml(Helper.sqlQuerytoString(getFlexGridInfo())));
		result.appendln("\">");
		return result.toString();
	}
	/**
	 * JSON counterpart of outHidden and outTail: it stores four name/value objects under hidden in
	 * gridInfo, using empty strings for the three request-derived values when no GridInfo is
	 * present. doEndTag calls it before outHTML so the array is serialized along with gridInfo.
	 */
	public void putHidden(){
		boolean flag = false;// 如果从前台页面中获取的GridInfo标志为真，否则为假
		QueryTool queryTool = new QueryTool(pageContext
				.getRequest());
		JSONArray hidden = new JSONArray();
		GridInfo gridInfo = queryTool.getGridInfo();
		if (gridInfo != null) {
			flag = true;
		}
		try 
		{
			hidden.put(new JSONObject()
								.put("name", "net.privatra.web.taglib.util.GRIDINFOSORTTYPE")
								.put("value", flag ? gridInfo.getSortType() : ""));
			hidden.put(new JSONObject()
								.put("name", "net.privatra.web.taglib.util.GRIDINFOSORTNAME")
								.put("value", flag ? gridInfo.getSortName() : ""));
			hidden.put(new JSONObject().put("name", "net.privatra.web.taglib.util.GRIDINFOPRIMARY").put(
			"value", flag ? Helper.primaryKeytoString(gridInfo) : ""));
			hidden.put(new JSONObject().put("name", "net.privatra.web.taglib.util.GRIDINFOCOLUMNS").put(
					"value", Helper.sqlQuerytoString(this.getFlexGridInfo())));
		this.gridInfo.put("hidden",hidden);
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * Order matters here: properties must be loaded before initParameters uses its request helper
	 * factory, and initObjects must run before the options are put, since it replaces gridInfo.
	 * Registering the handler under BASEGRIDTAG_KEY lets nested tags reach the add methods, and
	 * EVAL_BODY_TAG has the body evaluated into a buffer.
	 */
	@Override
	public int doStartTag() throws JspException {
		if (log.isTraceEnabled()) {
			log.trace("开始执行FlexGridTag标签");
		}

		properties = TableProperties.getInstance();
		// 设置基本属性信息
		this.initParameters();

		if (currentMediaType != null) {
			if (log.isDebugEnabled()) {
				log
						.debug("setting media [" + currentMediaType
								+ "] in this.pageContext");
			}

			this.pageContext.setAttribute("flexgrid.MediaType",
					this.currentMediaType);
		}
		initObjects();

		// 将此Tag与相应的Level联结起来

		try {
			if (this.name != null)
				gridInfo.put("name", this.name);
			if (this.height != null)
				gridInfo.put("height", this.height);
			gridInfo.put("isWrap", this.isWrap);
			gridInfo.put("hasSum", this.hasSum);
			gridInfo.put("hasLeft", this.hasLeft);
			gridInfo.put("increaseIndex", this.increaseIndex);
		} catch (JSONException je) {
			log.error("Exceptions in gridInfo object!");
		}

		pageContext.setAttribute(Constants.BASEGRIDTAG_KEY, this);

		return EVAL_BODY_TAG;
	}

	/**
	 * Keeps the trimmed body text, treating a null body string as empty, and returns SKIP_BODY so
	 * the body is evaluated only once.
	 */
	public int doAfterBody() throws JspException {

		if (bodyContent != null) {
			String value = bodyContent.getString();
			if (value == null) {
				value = "";
			}

			this.saveBody = value.trim();
		}

		return SKIP_BODY;
	}

	/**
	 * On the HTML path, header padding and hidden fields must be in place before outHTML
	 * serializes them, and clear drops the models afterwards. Any other media type goes to
	 * doExport, whose result may be SKIP_PAGE. Both paths unregister the handler and remove the
	 * columns attribute.
	 */
	@Override
	public int doEndTag() throws JspException {
		//doEndTag具有双重功能，对Html页面为直接输出，对Excel页面为后续处理
		int returnValue = EVAL_PAGE;
		if (MediaTypeEnum.HTML.equals(this.currentMediaType)) {
			this.paddedHead(); //将原先的表头不足部分补齐
			this.putHidden(); //将原先的隐藏部分提到GridInfo里面
			outHTML();
			clear();
		} else {			
			if (log.isDebugEnabled())
				log.debug("doEndTag" + this.currentMediaType + "- exporting");
			returnValue = doExport();
		}
		pageContext.removeAttribute(Constants.BASEGRIDTAG_KEY);
		pageContext.getRequest().removeAttribute("net.privatra.web.taglib.util.GRIDINFOCOLUMNS");
		return returnValue;
	}

	/**
	 * Fills one new sheet through head, detail and sum in that order, with detail reading the data
	 * iterator. It then writes the workbook, closes the stream and clears the models.
	 */
	public void exportExcel(OutputStream os) throws IOException, JspException {
		//导出至excel文件
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet s = wb.createSheet();
        head.outExcel(wb,s,true);
        detail.outExcel(this.getIterator(),s);
        sum.outExcel(wb,s,false);
        wb.write(os);
        os.close();
		clear();
	}

	/**
	 * Perform export processing (content generation)
	 */
	protected int doExport() throws JspException {
		// The MIME type and file name come from TableProperties for the current media type and are
		// kept in fields for writeExport.
		mimeType = properties.getExportMimeType(currentMediaType);
		if (log.isDebugEnabled()) {
			log.debug("mimeType=" + mimeType);
		}

		fileName = properties.getExportFileName(currentMediaType);
		if (log.isDebugEnabled()) {
			log.debug("filename=" + fileName);
		}

		return writeExport();
	}
	@Override
	public void release() {
		super.release();
	}
	/**
	 * flexGridInfo is not reset here. initObjects() replaces it when the tag next starts.
	 * treeGrid is dropped so a reused handler does not carry a tree column into the next grid.
	 */
	public void clear() {
		this.treeGrid = null;
		this.head = new Table();
		this.sum = new Table();
		this.detail = new Detail();
		this.gridInfo = new JSONObject();
	}
	/**
	 * @return String
	 */
	@Override
	public String getName() {
		return this.name;
	}

	/**
	 * Sets the name.
	 * 
	 * @param value
	 *            The name to set
	 */
	@Override
	public void setName(String value) {
		this.name = value;
	}

	public String getHeight() {
		return this.height;
	}

	public void setHeight(String value) {
		this.height = value;
	}

	public int getGridRows() {
		return this.gridRows;
	}

	public void setGridRows(int value) {
		this.gridRows = value;
	}

	@Override
	public String getProperty() {
		return this.property;
	}

	@Override
	public void setProperty(String value) {
		this.property = value;
	}

	public GridInfo getFlexGridInfo() {
		return this.flexGridInfo;
	}

	public void setFlexGridInfo(GridInfo info) {
		this.flexGridInfo = info;
	}

	public String getAction() {
		return this.action;
	}

	public void setAction(String value) {
		this.action = value;
	}

	/**
	 * 本函数用来获取Iterator数据集合，
	 * 
	 * @return
	 * @throws JspException 
	 */
	public Iterator getIterator() throws JspException {
		// Each call resolves the data set again through RequestUtils, from property and the name
		// configured under GRID_DATA. When nothing is found, the localized create.iterator
		// message, filled with property, is logged and thrown as a RuntimeException rather than a
		// JspException.
		Iterator myIterator = RequestUtils.getIterator(pageContext,this.getProperty(), Global
						.getString(GRID_DATA));
		if (myIterator == null) {
			FlexGridTag.log.error(FlexGridTag.messages.getMessage(
					LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext
							.getRequest()), "create.iterator", this.getProperty()));
			throw new RuntimeException((FlexGridTag.messages.getMessage(
					LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext
							.getRequest()), "create.iterator", this.getProperty())));
		}
		return myIterator;
	}

	/**
	 * Takes baseHref for the export links from the request helper and maps the integer
	 * flexgrid.exportType parameter to a media type. When no type results, HTML is used, so an
	 * ordinary page request renders the script.
	 */
	private void initParameters() {
		RequestHelperFactory rhf = properties.getRequestHelperFactoryInstance();
		RequestHelper requestHelper = rhf.getRequestHelperInstance(pageContext);

		this.initHref(requestHelper);
		// 导出类型
		Integer exportTypeParameter = requestHelper
				.getIntParameter("flexgrid.exportType");
		currentMediaType = MediaTypeEnum.fromIntegerCode(exportTypeParameter);

		if (currentMediaType == null) {
			currentMediaType = MediaTypeEnum.HTML;
		}
	}

	/**
	 * Gives each tag use a fresh GridInfo, gridInfo JSON and head, detail and sum models, so
	 * nothing carries over when the container reuses the handler.
	 */
	private void initObjects() {
		this.flexGridInfo = new GridInfo();
		this.gridInfo = new JSONObject();
		
		// 简单存放head之二维关系
		head = new Table();
		detail = new Detail();
		sum = new Table();
	}

	protected void initHref(RequestHelper requestHelper) {
		this.baseHref = requestHelper.getHref();
	}

	public void setIterator(Iterator iterator) {
		this.iterator = iterator;
	}

	public boolean getIsSubmit() {
		return isSubmit;
	}

	public void setIsSubmit(boolean value) {
		this.isSubmit = value;
	}

	public String getDataSourceType() {
		return dataSourceType;
	}

	public void setDataSourceType(String value) {
		this.dataSourceType = value;
	}

	public String getHeadCss() {
		return headCss;
	}

	public String getSumCss() {
		return sumCss;
	}

	public String getWholeCss() {
		return wholeCss;
	}

	public void setHeadCss(String value) {
		headCss = value;
	}

	public void setSumCss(String value) {
		sumCss = value;
	}

	public void setWholeCss(String value) {
		wholeCss = value;
	}

	public String getDetailCss() {
		return detailCss;
	}

	/**
	 * Builds one anchor per media type enabled in TableProperties, joins the anchors with the
	 * banner separator and places the result into the banner pattern as argument {0}. Every anchor
	 * shares one Href, each setting flexgrid.exportType to its type's code, and each shows the
	 * excel.gif skin image.
	 */
	private String getExportLinks() {
		Href exportHref = new Href(this.baseHref);

		StringBuffer buffer = new StringBuffer();
		for (Iterator iterator = MediaTypeEnum.iterator(); iterator.hasNext();) {
			MediaTypeEnum currentExportType = (MediaTypeEnum) iterator.next();
			if (properties.getAddExport(currentExportType)) {

				if (buffer.length() > 0) {
					buffer.append(properties.getExportBannerSeparator());
				}

				exportHref.addParameter("flexgrid.exportType",
						currentExportType.getCode());

				// 增加导出页面标志，标志为true，则仅导出当前页面，否则为全部！
				String isExportCurrentPage = (String) pageContext.getRequest()
						.getAttribute("exportCurrentPage");
				// A request attribute exportCurrentPage of "true" exports only the current page, as
				// exportAll "false" does; the exportAll attribute itself is left as set.
				if ((isExportCurrentPage != null&&isExportCurrentPage.equals("true")) || exportAll.equals("false")) {
					// A current-page export reuses the page index and page size found in request
					// attributes.
					exportHref
							.addParameter(
									"net.privatra.web.taglib.util.PAGEPOLITCURRENTPAGEINDEX",
									pageContext
											.getRequest()
											.getAttribute(
													"net.privatra.web.taglib.util.PAGEPOLITCURRENTPAGEINDEX"));
					exportHref.addParameter(
							"net.privatra.web.taglib.util.PAGEPOLITPAGESIZE",
							pageContext.getRequest().getAttribute(
									"FLEXGRIDCURRENTPAGE_SIZE"));
				}else{
					// A whole-data export takes the total from flexgrid.rowCount as the page size
					// and uses page index 1, so a single page holds every row; for example, 250
					// rows give page size 250 on page 1.
					exportHref.addParameter("net.privatra.web.taglib.util.PAGEPOLITPAGESIZE", pageContext.getRequest().getAttribute("flexgrid.rowCount"));
					exportHref.addParameter("net.privatra.web.taglib.util.PAGEPOLITCURRENTPAGEINDEX",1);
				}
				Anchor anchor = new Anchor(
						exportHref,
						properties.getExportLabel(currentExportType),
						"text-align:center;padding:2",
						"<img src=\""
								+ SkinUtils
										.getImage(
												pageContext
														.getRequest(),
												"excel.gif")
								+ "\" align=\"absmiddle\" border=\"0\">",
						properties.getExportTitle(currentExportType));
				buffer.append(anchor.toString());
				
			}
		}

		Object[] exportOptions = new Object[] { buffer.toString() };
		return MessageFormat.format(properties.getExportBanner(), exportOptions);
	}

	public void setDetailCss(String detailCss) {
		this.detailCss = detailCss;
	}

	public TreeGridInfo getTreeGrid() {
		return treeGrid;
	}

	public void setTreeGrid(TreeGridInfo treeGrid) {
		this.treeGrid = treeGrid;
	}

	/**
	 * With directExport, the response is reset, which discards content already buffered for the
	 * page, and the workbook is streamed as an attachment named fileName when one is set.
	 * SKIP_PAGE stops the rest of the JSP from being appended to it. Without directExport, the tag
	 * is left in the request under FlexGridTag with its models intact and the page carries on.
	 */
	protected int writeExport() throws JspException {
		if (getDirectExport()) {
			HttpServletResponse response = (HttpServletResponse) pageContext
					.getResponse();
			response.reset();

			response.setContentType(mimeType);

			if (StringUtils.isNotEmpty(fileName)) {
				response.setHeader("Content-Disposition",
						"attachment; filename=\"" + fileName + "\"");
			}

			try {
				this.exportExcel(response.getOutputStream());
				return SKIP_PAGE;
			} catch (IOException e) {
				log.debug("IOException while writing data." + e.toString());
				throw new JspException(
						"IOException while writing data." + e.toString());
			}catch (JspException se) {
				log.debug("IOException while writing data." + se.toString());
				throw new JspException(
						"IOException while writing data." + se.toString());
			}
		}
		pageContext.getRequest().setAttribute("FlexGridTag", this);
		return EVAL_PAGE;
	}
	/**
	 * Packs five parts under fixed keys: the GRIDINFO options, TabHead header rows, ColumnNames,
	 * TabTi detail content built from the iterator, and TabSum. On a JSONException or JspException
	 * it returns null, while a missing data set surfaces from getIterator as a RuntimeException.
	 */
	public JSONObject toJSONObject() 
	{
		try {
			return new JSONObject().put("GRIDINFO", gridInfo)
												.put("TabHead", head.toJSONObject())
												.put("ColumnNames", detail.toColumNameJSONObject())
												.put("TabTi", detail.toJSONObject(this.getIterator()))
												.put("TabSum", sum.toJSONObject());
		} catch (JSONException e) 
		{
			e.printStackTrace();
		} catch (JspException e) 
		{
			e.printStackTrace();
		}
		return null;
	}
	public String getFileName() {
		return fileName;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
	
	public boolean getDirectExport() {
		return directExport;
	}

	/**
	 * Sets the directExport.
	 *
	 * @param directExport The directExport to set
	 */
	public void setDirectExport(boolean directExport) {
		this.directExport = directExport;
	}
	public Table getHead() {
		return head;
	}
	public void setHead(Table head) {
		this.head = head;
	}
	/**
	 * No header markup is produced here; the header reaches the page inside the JSON from
	 * toJSONObject.
	 */
	@Override
	public String outHead() throws JspException {
		return null;
	}

	@Override
	public String outDetail() throws JspException {
		return null;
	}

	@Override
	public String outSum() throws JspException {
		return null;
	}
	public String getExport() {
		return export;
	}

	public void setExport(String export) {
		this.export = export;
	}
	public String getIsWrap() {
		return isWrap;
	}
	public void setIsWrap(String isWrap) {
		this.isWrap = isWrap;
	}

	public String getHasLeft() {
		return hasLeft;
	}

	public void setHasLeft(String hasLeft) {
		this.hasLeft = hasLeft;
	}

	public String getHasSum() {
		return hasSum;
	}

	public void setHasSum(String hasSum) {
		this.hasSum = hasSum;
	}

	public String getIncreaseIndex() {
		return increaseIndex;
	}

	public void setIncreaseIndex(String increaseIndex) {
		this.increaseIndex = increaseIndex;
	}
	public String getExportAll() {
		return exportAll;
	}

	public void setExportAll(String exportAll) {
		this.exportAll = exportAll;
	}
}
