/*
 * Holds one chart data series and serializes it as a Row XML element. Its children are the XML of
 * its columns, in the order the columns were added.
 */
package net.privatra.web.taglib.graph.chart;

import java.util.ArrayList;
import java.util.List;

import net.privatra.web.taglib.util.ResponseUtils;

public class Row {
	private String seriesTitle;

	private String grptype;

	private List columnList;

	public Row() {
		columnList = new ArrayList();
	}

	public void addColumn(Column column) {
		columnList.add(column);
	}

	/**
	 * Both the title and the grptype pass through ResponseUtils.filter before they are inserted.
	 * The opening tag takes the form <Row title="..." grptype="...">, or <Row title="..."> when
	 * grptype is null.
	 */
	public String toXml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<Row title=\"");
		sb.append(ResponseUtils.filter(this.getSeriesTitle()));
		if (this.getGrptype() != null) {
			sb.append("\"");
			sb.append(" grptype=\"");
			sb.append(ResponseUtils.filter(this.getGrptype()));
		}
		sb.append("\">");
		Column column = null;
		for (int i = 0; i < columnList.size(); i++) {
			column = (Column) columnList.get(i);
			sb.append(column.toXml());
		}
		sb.append("</Row>");
		return sb.toString();
	}

	public String getSeriesTitle() {
		return seriesTitle;
	}

	public void setSeriesTitle(String seriesTitle) {
		this.seriesTitle = seriesTitle;
	}

	public String toString() {
		return this.toXml();
	}

	public String getGrptype() {
		return grptype;
	}

	public void setGrptype(String grptype) {
		this.grptype = grptype;
	}

}
