/*
 * Holds the bean property names, not their values, that CollectionToXml reads from each element:
 * series title, group type, row title and value, line title and end line. It has only getters and
 * setters, and every field starts null.
 */
package net.privatra.web.taglib.graph.chart;

public class ChartInfo {
    private String seriesTitle;
    private String grpType;
    
    private String rowTitle;
    private String rowValue;
    private String lineTitle;
    private String endLine;
    
	public String getEndLine() {
		return endLine;
	}
	public String getGrpType() {
		return grpType;
	}
	public String getLineTitle() {
		return lineTitle;
	}
	public String getRowTitle() {
		return rowTitle;
	}
	public String getRowValue() {
		return rowValue;
	}
	public String getSeriesTitle() {
		return seriesTitle;
	}
	public void setEndLine(String string) {
		endLine = string;
	}
	public void setGrpType(String string) {
		grpType = string;
	}
	public void setLineTitle(String string) {
		lineTitle = string;
	}
	public void setRowTitle(String string) {
		rowTitle = string;
	}
	public void setRowValue(String string) {
		rowValue = string;
	}
	public void setSeriesTitle(String string) {
		seriesTitle = string;
	}
}
