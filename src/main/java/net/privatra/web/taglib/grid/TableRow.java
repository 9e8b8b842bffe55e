/*
 * Holds one table row's Cell objects and renders them as an HTML tr element or as cells of an HSSF
 * row, keeping a reference to the owning Table. In Excel each spanned cell is followed by blank
 * placeholder cells so that later cells land in the right columns.
 */
package net.privatra.web.taglib.grid;

import java.util.ArrayList;
import java.util.List;

import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class TableRow {

 private static Log log
    = LogFactory.getLog(TableRow.class);
 
 private List cells;
 
 private StringBufferTool htmlScript = 
 	new StringBufferTool(new StringBuffer());
 
 /**
  * transient keeps the parent out of Java serialization of the row.
  */
 private transient Table parent;
 
 public TableRow() {
 	cells = new ArrayList();
 }
 
 public void addCells(Cell cell) {
  cells.add(cell);
 }
 
 public List getCells() {
  return cells;
 }
 
 public Table getParent() {
 		return parent;
 }

 public String outHTML() {
  StringBufferTool result = new StringBufferTool(new StringBuffer());    
  result.appendln("<tr>");    
  for (int i = 0; i < getCells().size(); i++) {
   Cell cell = (Cell)getCells().get(i);
   result.appendln(cell.outHTML());
  }
  result.appendln("</tr>");

  return result.toString(); 
 }

 public void outExcel(HSSFWorkbook wb,HSSFRow row) {
  
 	// k counts the placeholders added so far, so cell i sits at column i + k; colspans 2, 1 put
 	// the first cell at 0, a placeholder at 1 and the second cell at 2.
 	int k = 0;
	for (short i = 0; i < getCells().size(); i++) {
		Cell flexcell = (Cell) getCells().get(i);

		HSSFCell cell = row.createCell((short) (i + k));
		flexcell.outExcel(wb, cell);

		// 为合并单元格占位
		for (int j = 0; j < flexcell.getColspan() - 1; j++) {
			k++;
			row.createCell((short) (i + k));
		}
	}
 }

 public void setCells(List list) {
  cells = list;
 }

 public void setParent(Table table) {
  parent = table;
 }
 
 public String toString() {
  StringBuffer sb = new StringBuffer();
  sb.append("TableRow:cells=" + cells);
  return sb.toString();
 }

}
