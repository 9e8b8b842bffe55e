/*
 * Describes one header cell of a flex grid, rendered as HTML, as a centered Excel cell, or as
 * JSON. In HTML, an optional span carries the sorting data (sortName with a fixed ASC sort type,
 * cansort, format, and optionally enableCheckAll) around the header text, followed by an optional
 * hidden label. The JSON form carries the same fields as keys.
 */
package net.privatra.web.taglib.grid.flex.model;

import net.privatra.web.taglib.grid.Cell;
import net.privatra.web.taglib.grid.flex.util.ExportHelper;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.json.JSONException;
import org.json.JSONObject;

public class FlexHeadCell extends Cell {
	private boolean hasLabel = true;

	private boolean hasSpan = true;

	private boolean nowrap = true;

	/**
	 * Kept as a string and written verbatim into both the cansort attribute and the canSort JSON
	 * key.
	 */
	private String canSort = "true";

	private String sortName;

	private String style;
	
	//支持选择全部
	private boolean enableCheckAll = false;

	public String getSortName() {
		return sortName;
	}

	public String getStyle() {
		// Null is reported as "", so the JSON style key is never null.
		return (style == null) ? "" : style;
	}

	public boolean isHasLabel() {
		return hasLabel;
	}

	public boolean isHasSpan() {
		return hasSpan;
	}

	public boolean isNowrap() {
		return nowrap;
	}

	/**
	 * Appends to the inherited buffer without resetting it, so the returned string includes
	 * whatever the buffer already held.
	 */
	public String outHTML() {

		getHtmlScript().append("<td");

		if (nowrap) {
			getHtmlScript().append(" nowrap");
		}

		if (getWidth() != null && !getWidth().equals("")) {
			getHtmlScript().append(" width=\"" + getWidth() + "px" + "\"");
		}

		// Reads the raw field, so a null style omits the attribute, while "" still writes
		// style="".
		if (style != null) {
			getHtmlScript().append(" style=\"");
			getHtmlScript().append(style);
			getHtmlScript().append("\"");
		}

		getHtmlScript().append(">");
		if (hasSpan) {
			// The span wraps both the header text and the optional label, and is closed further
			// down only under the same hasSpan condition.
			getHtmlScript().append("<span unselectable=on");

			if (sortName != null) {
				getHtmlScript().append(" sortName=\"");
				getHtmlScript().append(sortName);
				// Every sortable header starts with the sort type ASC.
				getHtmlScript().append("\" sortType=\"ASC\"");
			}
			getHtmlScript().append(" cansort=\"");
			getHtmlScript().append(this.getCanSort());
			getHtmlScript().append("\"");
			
			if(this.isEnableCheckAll()){
				getHtmlScript().append(" enableCheckAll=\"true\"");
			}
			
			getHtmlScript().append(" format=\"");
			// The format attribute is written even when empty, with null shown as "".
			getHtmlScript().append(this.getFormat()==null?"":this.getFormat());
			getHtmlScript().append("\"");
			
			getHtmlScript().append(">");

		}
		if (getValue() != null) {
			getHtmlScript().append(getValue());

		}
		if (hasLabel) {
			getHtmlScript().append("<label disabled style=\"display:none\">6</label>");
		}
		if (hasSpan) {
			getHtmlScript().append("</span>");
		}
		getHtmlScript().append("</td>");

		return getHtmlScript().toString();
	}

	public void outExcel(HSSFWorkbook wb, HSSFCell cell) {
		// A new cell style is created on each call, and the value is written as UTF-16 text.
		HSSFCellStyle cellStyle = wb.createCellStyle();
		cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);// 居中
		cell.setCellStyle(cellStyle);
		cell.setEncoding(HSSFCell.ENCODING_UTF_16);
		cell.setCellValue(ExportHelper.getUnicode(this.getValue()));
	}

	public void setHasLabel(boolean hasLabel) {
		this.hasLabel = hasLabel;
	}

	public void setHasSpan(boolean hasSpan) {
		this.hasSpan = hasSpan;
	}

	public void setNowrap(boolean nowrap) {
		this.nowrap = nowrap;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("FlexHeadCell:css=");
		sb.append(getCss() + ",width=");
		sb.append(getWidth() + ",font=");
		sb.append(getFont() + ",fontSize=");
		sb.append(getFontSize() + ",color=");
		sb.append(getColor() + ",name=");
		sb.append(getName() + ",value=");
		sb.append(getValue() + ",hasLable=");
		sb.append(hasLabel + ",hasSpan=");
		sb.append(hasSpan + ",nowrap=");
		sb.append(nowrap + ",sortName=");
		sb.append(sortName + ",style");
		sb.append(style);
		return sb.toString();
	}

	public String getCanSort() {
		return canSort;
	}

	public void setCanSort(String canSort) {
		this.canSort = canSort;
	}

	private String format = "";

	public boolean isEnableCheckAll() {
		return enableCheckAll;
	}

	public void setEnableCheckAll(boolean enableCheckAll) {
		this.enableCheckAll = enableCheckAll;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * sortType is fixed at "ASC", and enableCheckAll is sent as the string "true" or "false"
	 * rather than a boolean. A JSONException is printed, and the partly filled object is returned.
	 */
	public JSONObject toJSONObject() {
		JSONObject result = new JSONObject();
		try {
			result.put("text", getValue());
			result.put("width", getWidth());
			result.put("style", getStyle());
			result.put("canSort", getCanSort());
			result.put("format", getFormat());
			result.put("sortName", getSortName());
			result.put("sortType", "ASC");
			result.put("enableCheckAll",String.valueOf(isEnableCheckAll()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

}
