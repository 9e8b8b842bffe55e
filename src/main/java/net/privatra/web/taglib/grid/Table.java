/*
 * Models a static table as a list of TableRow objects plus optional HTML attributes, and renders
 * it as HTML markup, as rows of an HSSF sheet, or as JSON. Each TableRow renders its own Cell
 * objects. Colspans drive both the Excel placeholder cells and the merged regions. Numeric
 * attributes use -1 to mean unset.
 */
package net.privatra.web.taglib.grid;

import java.util.ArrayList;
import java.util.List;

import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Table {

	/**
	 * Width, border, padding, spacing and height all start at -1, which outHTML treats as an
	 * attribute to omit.
	 */
	private int width = -1;

	private int border = -1;

	private int cellpadding = -1;

	private int cellspacing = -1;

	private int height = -1;

	private String style;

	private StringBufferTool htmlScript = new StringBufferTool(
			new StringBuffer());

	private List tableRows;

	public Table() {
		tableRows = new ArrayList();
	}

	public void addTableRows(TableRow tableRow) {
		tableRows.add(tableRow);
	}

	public int getBorder() {
		return border;
	}

	public int getCellpadding() {
		return cellpadding;
	}

	public int getCellspacing() {
		return cellspacing;
	}

	public int getHeight() {
		return height;
	}

	public String getStyle() {
		return style;
	}

	public List getTableRows() {
		return tableRows;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * With firstColumn the first row goes at getLastRowNum() itself, which is 0 on an empty sheet.
	 * Without it, rows go one below. Only the firstColumn path merges spanned cells.
	 */
	public void outExcel(HSSFWorkbook wb, HSSFSheet s, boolean firstColumn) {
		// 找到最后一行的行尾数
		int j = s.getLastRowNum();

		if (firstColumn) {
			for (int i = j; i < getTableRows().size() + j; i++) {

				TableRow tableRow = (TableRow) getTableRows().get(i - j); // i-j正是TableRow数组的下标。
				HSSFRow row = s.createRow(i);

				tableRow.outExcel(wb, row);

				// y is the sheet column where the current cell starts, matching TableRow's
				// placeholder layout; for colspans 1, 3, 1 it merges columns 1 to 3 of this row.
				int y = 0;

				List list = tableRow.getCells();

				for (int k = 0; k < list.size(); k++) {
					Cell cell = (Cell) list.get(k);
					if (cell.getColspan() > 1) {
						s.addMergedRegion(new Region(i, (short) y, i,
								(short) (y + cell.getColspan() - 1)));
					}
					y += cell.getColspan();
				}
			}
		} else {
			for (int i = j; i < getTableRows().size() + j; i++) {

				TableRow tableRow = (TableRow) getTableRows().get(i - j); // i-j正是TableRow数组的下标。
				// On an empty sheet j is 0, so the first row lands at sheet row 1.
				HSSFRow row = s.createRow(i + 1);

				tableRow.outExcel(wb, row);
			}
		}
	}

	public String outHTML() {

		StringBufferTool result = new StringBufferTool(new StringBuffer());
		result.append("<table");
		if (border != -1) {
			result.append(" border=");
			result.append(border);
		}

		if (width != -1) {
			result.append(" width=");
			result.append(width);
		} else {
			// Without an explicit width the table fills its container.
			result.append(" width=\"100%\"");
		}

		if (height != -1) {
			result.append(" height=");
			result.append(height);
		}

		if (cellspacing != -1) {
			result.append(" cellspacing=");
			result.append(cellspacing);
		}

		if (cellpadding != -1) {
			result.append(" cellpadding=");
			result.append(cellpadding);
		}

		// The style text is inserted as given inside double quotes.
		if (style != null) {
			result.append(" style=\"");
			result.append(style);
			result.append("\"");
		}

		result.append(">");
		for (int i = 0; i < getTableRows().size(); i++) {
			TableRow tableRow = (TableRow) getTableRows().get(i);
			result.appendln(tableRow.outHTML());
		}
		result.appendln("</table>");

		return result.toString();
	}

	/**
	 * @param r
	 *            行集合的index，起始为0
	 * @return 该行各单元格colspan之和
	 */
	public int getRowSpan(int r) { // r index是指行的行数
		
		// A row with a null cell list counts as 0; an r outside the row list throws from List.get.
		int span = 0;
		List crow = ((TableRow) getTableRows().get(r)).getCells();// 第r行
		int size;
		int colspan;
		if (crow != null) {
			size = crow.size();// 列数
			for (int i = 0; i < size; i++) {
				colspan = ((Cell) crow.get(i)).getColspan();
				span += colspan;
			}
		}
		return span;
	}

	public void setBorder(int i) {
		border = i;
	}

	public void setCellpadding(int i) {
		cellpadding = i;
	}

	public void setCellspacing(int i) {
		cellspacing = i;
	}

	public void setHeight(int i) {
		height = i;
	}

	public void setStyle(String string) {
		style = string;
	}

	public void setTableRows(List list) {
		tableRows = list;
	}

	public void setWidth(int i) {
		width = i;
	}

	public JSONObject toJSONObject() {
		JSONObject tab = new JSONObject();
		JSONArray rows = new JSONArray();
		JSONArray cols = new JSONArray();

		// Each row becomes {"cols":[...]} with one entry per Cell.toJSONObject(), and the whole
		// array goes under rows.
		int r = tableRows.size();

		try {
			// Table
			for (int i = 0; i < r; i++) {
				// 行
				List row = ((TableRow) tableRows.get(i)).getCells();
				int size = row.size();
				cols = new JSONArray();

				for (int j = 0; j < size; j++) {
					// 列
					Cell cell = (Cell) row.get(j);
					cols.put(j, cell.toJSONObject());
				}

				rows.put(i, new JSONObject().accumulate("cols", cols));
			}

			// If a JSONException occurs before this put, the returned object has no rows key.
			tab.put("rows", rows);

			return tab;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return tab;

	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Table:width=");
		sb.append(width + ",border=");
		sb.append(border + ",cellpadding=");
		sb.append(cellpadding + ",cellspacing=");
		sb.append(cellspacing + ",height=");
		sb.append(height + ",style=");
		sb.append(style + ",tableRows=");
		sb.append(tableRows);
		return sb.toString();
	}
}
