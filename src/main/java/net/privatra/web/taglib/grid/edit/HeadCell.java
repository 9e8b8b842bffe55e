/*
 * Renders a grid header cell as a td and can describe it as JSON with its text and width. The
 * flags nowrap, hasSpan and hasLabel, all true by default, decide which wrappers outHTML adds
 * around the value.
 */
package net.privatra.web.taglib.grid.edit;

import net.privatra.web.taglib.grid.Cell;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadCell extends Cell{
	
	private boolean nowrap=true;
	private boolean hasSpan = true;
	private boolean hasLabel = true;
	
	private String style ;
	public String  outHTML(){
		// Appends to the inherited buffer; this method does not reset it first.
		getHtmlScript().append("<td");
		if (nowrap){
			getHtmlScript().append(" nowrap");
		}
		if (getWidth()!=null && !getWidth().equals("")){
			// A width of "120" is written as width="120px"; a null or empty width is left out.
			getHtmlScript().append(" width=\"" + getWidth()+"px\"");
		}
		// Only null skips the style, so an empty string still writes style="".
		if (style!=null){
			getHtmlScript().append(" style=\"");
			getHtmlScript().append(style);
			getHtmlScript().append("\"");
		}
		
		getHtmlScript().append(">");
		
		// The span opens before the value and the hidden label, and it closes after both, so the
		// two stay inside it.
		if (hasSpan){
			getHtmlScript().append("<span unselectable=on>");
		}
		if (getValue()!=null){
			getHtmlScript().append(getValue());
		}
		if (hasLabel){
			getHtmlScript().append("<label disabled style=\"display:none\">6</label>");
		}
		if (hasSpan){
			getHtmlScript().append("</span>");
		}
		getHtmlScript().append("</td>");
		
		return getHtmlScript().toString();
	}
    
    public JSONObject toJSONObject() {
    	JSONObject result =new JSONObject();
		try {
			result.put("text", this.getValue());
			result.put("width", this.getWidth());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return result;
    };
	
	public boolean isHasLabel() {
	    return hasLabel;
	}
	public boolean isHasSpan() {
	    return hasSpan;
	}
	public boolean isNowrap() {
	    return nowrap;
	}
	public String getStyle() {
	    return style;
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
	
	public void setStyle(String style) {
	    this.style = style;
	}	
	
}
