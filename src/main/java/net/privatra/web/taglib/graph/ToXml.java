/*
 * Converts beans from an iterator into chart XML using ChartInfo property names.
 */
package net.privatra.web.taglib.graph;

import java.util.Iterator;

import net.privatra.web.taglib.graph.chart.ChartInfo;

public interface ToXml {
	public String toXml(ChartInfo chartInfo ,Iterator collIterator);
}
