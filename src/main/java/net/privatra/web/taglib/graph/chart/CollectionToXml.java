/*
 * Builds chart XML from a collection: each bean becomes one Column, and the Columns are grouped by
 * the bean's series-title value into a Chart whose XML is returned. Property names come from
 * ChartInfo and are all read with the "prop" property util.
 */
package net.privatra.web.taglib.graph.chart;

import java.util.Iterator;

import net.privatra.beanutil.PropertyUtilFactory;
import net.privatra.web.taglib.graph.ToXml;

public class CollectionToXml implements ToXml{
	
	public String toXml(ChartInfo chartInfo,Iterator collIterator){
		String seriesTitle = chartInfo.getSeriesTitle();
		String grpType = chartInfo.getGrpType();
		
		String rowTitle = chartInfo.getRowTitle();
		String rowValue = chartInfo.getRowValue();
		String lineTitle = chartInfo.getLineTitle();
		String endLine = chartInfo.getEndLine();
		
		Object bean = null;
		Object seriesTitleValue = null;
		Object grpTypeValue = null;
		
		Object itemTitleValue = null;
		Object itemValueValue = null;
		
		Object lineTitleValue = null;
		Object endLineValue = null;
		
		Column column = null;
		Chart chart = new Chart();
		while(collIterator.hasNext()){
		
			bean = collIterator.next();
			column = new Column();
			seriesTitleValue = PropertyUtilFactory.getInstance("prop").getObjectByKey(bean,seriesTitle);
			// Beans with no series title all share the series keyed by the empty string.
			if (seriesTitleValue == null){
				seriesTitleValue = "";
			}
			grpTypeValue = PropertyUtilFactory.getInstance("prop").getObjectByKey(bean,grpType);
			
			itemTitleValue = PropertyUtilFactory.getInstance("prop").getObjectByKey(bean,rowTitle);
			
			itemValueValue = PropertyUtilFactory.getInstance("prop").getObjectByKey(bean,rowValue);
			
			lineTitleValue = PropertyUtilFactory.getInstance("prop").getObjectByKey(bean,lineTitle);
			
			endLineValue = PropertyUtilFactory.getInstance("prop").getObjectByKey(bean,endLine);
			
			// A null line title stays null so that Column omits both line attributes. endLine,
			// title and value go through String.valueOf, so a null property yields the text
			// "null".
			column.setLineTitle(lineTitleValue == null ? null : String.valueOf(lineTitleValue));
			column.setEndLine(String.valueOf(endLineValue));
			
			column.setTitle(String.valueOf(itemTitleValue));
			column.setValue(String.valueOf(itemValueValue));
			// A null group type is passed on as null; only the first bean of each series decides
			// the row's group type.
			chart.add(seriesTitleValue,grpTypeValue == null ? null : String.valueOf(grpTypeValue),column);
			
		}
		return chart.toString();
	}
}
