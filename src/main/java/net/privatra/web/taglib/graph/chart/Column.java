/*
 * One chart data point, rendered as a column element whose attribute values are escaped with
 * ResponseUtils.filter; toString returns the same XML.
 */
package net.privatra.web.taglib.graph.chart;

import net.privatra.web.taglib.util.ResponseUtils;

public class Column{
	private String title;
	private String value;
	
	private String lineTitle;
	private String endLine;
	
    public String toXml(){
    	StringBuffer sb = new StringBuffer();
    	sb.append("<column title=\"");
    	sb.append(ResponseUtils.filter(getTitle()));
    	sb.append("\" ");
    	sb.append("value=\"");
    	sb.append(ResponseUtils.filter(getValue()));
    	sb.append("\" ");    	
    	// lineTitle and endLine are written only when lineTitle is non-null. For example, title
    	// "Q1" and value "12" with no line title give <column title="Q1" value="12" ></column>.
    	if(getLineTitle()!=null){
    		sb.append("lineTitle=\"");
        	sb.append(ResponseUtils.filter(getLineTitle()));
        	sb.append("\" ");
        	sb.append("endLine=\"");
        	sb.append(ResponseUtils.filter(getEndLine()));
        	sb.append("\"");
    	}
    	sb.append(">");
    	sb.append("</column>");
    	return sb.toString();
    }

	public String getEndLine() {
		return endLine;
	}
	public String getLineTitle() {
		return lineTitle;
	}
	public String getTitle() {
		return title;
	}
	public String getValue() {
		return value;
	}
	public void setEndLine(String string) {
		endLine = string;
	}
	public void setLineTitle(String string) {
		lineTitle = string;
	}
	public void setTitle(String string) {
		title = string;
	}
	public void setValue(String string) {
		value = string;
	}
	public String toString(){
		return toXml();
	}
    
}
