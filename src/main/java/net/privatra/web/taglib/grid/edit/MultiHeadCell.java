/*
 * A header cell that can span several grid columns; it renders no HTML, writes a centered UTF-16
 * text cell to an Excel sheet, and serializes to JSON with its text and colspan.
 */
package net.privatra.web.taglib.grid.edit;

import net.privatra.web.taglib.grid.Cell;
import net.privatra.web.taglib.grid.flex.util.ExportHelper;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiHeadCell extends Cell {

	
	public String outHTML(){
        return null;
	}
	
	public void outExcel(HSSFWorkbook wb,HSSFCell cell) {
		HSSFCellStyle cellStyle = wb.createCellStyle();
		cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		cell.setCellStyle(cellStyle);
		cell.setEncoding(HSSFCell.ENCODING_UTF_16);
		cell.setCellValue(ExportHelper.getUnicode(getValue()));
	}
	
	public JSONObject toJSONObject(){
		JSONObject result = new JSONObject();
		try {
			result.put("text", getValue());
			// colspan is written only when above 1, so a single-column header carries just its
			// text.
			if ( this.getColspan() > 1 ){
				result.put("colspan", this.getColspan());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
