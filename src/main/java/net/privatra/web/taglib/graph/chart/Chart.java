/*
 * Collects columns into series rows keyed by series title and renders them as XML. The
 * LinkedHashMap keeps series in the order they were first added, and toXml concatenates each row's
 * XML in that order.
 */
package net.privatra.web.taglib.graph.chart;

import java.util.Iterator;
import java.util.Map;

import java.util.LinkedHashMap;

public class Chart{
    private Map seriesMap = new LinkedHashMap();
    
    public String toXml(){
    	StringBuffer sb = new StringBuffer();
		Iterator itor = seriesMap.keySet().iterator();
		Object seriesTitle = null;
		Row series = null;
		while (itor.hasNext()) {
			seriesTitle = itor.next();
			series = (Row)seriesMap.get(seriesTitle);
			sb.append(series.toXml());
		}

		return sb.toString();
    }
    
    public Object getSeries(Object seriesTitle){
    	return seriesMap.get(seriesTitle);
    }
    
    /**
     * The first column for a title creates the row and fixes its group type. Later calls with the
     * same title only append the column and ignore grptype.
     */
    public void add(Object seriesTitle,String grptype,Column column){
    	Object existing = getSeries(seriesTitle);
		Row series = null;
		if (existing != null){
			((Row) existing).addColumn(column);
		} else {
			series = new Row();
			series.setGrptype(grptype);
			series.setSeriesTitle(String.valueOf(seriesTitle));
			series.addColumn(column);
			seriesMap.put(seriesTitle, series);
		}
    }
    
    public String toString(){
    	return toXml();
    }
}
