/*
 * Produces the markup and JSON for one summary-row cell. outHTML wraps the cell's value in a td,
 * optionally inside a span, and toJSONObject exposes only the width and the sum script to client
 * code.
 */
package net.privatra.web.taglib.grid.edit;

import net.privatra.web.taglib.grid.Cell;

import org.json.JSONException;
import org.json.JSONObject;

public class SumCell extends Cell {

    /**
     * By default a cell renders nowrap, with a span and no label.
     */
    private boolean nowrap = true;
    private boolean hasSpan = true;
    private boolean hasLabel = false;

    private String style;
    private String sumScript;
    

    public String getSumScript() {
		return sumScript;
	}
	public void setSumScript(String string) {
		sumScript = string;
	}
	public String outHTML(){
        
        // The inherited buffer is not reset here, so the returned string also includes anything
        // already in it.
        getHtmlScript().append("<td");
        if(nowrap)
            getHtmlScript().append(" nowrap");
        // Width is taken as a pixel count; for example, 80 gives width="80px".
        if(getWidth()!=null&&!getWidth().equals(""))
        	getHtmlScript().append(" width=\"" + getWidth() + "px\"");
        if(style!=null){
        	getHtmlScript().append(" style=\"");
        	getHtmlScript().append(style);
        	getHtmlScript().append("\"");
        }
        // The sum script is carried in a non-standard script attribute, and only when it is
        // non-empty.
        if(sumScript!=null&&!sumScript.equals(""))
        	getHtmlScript().append(" script=\"" + sumScript + "\"");
        getHtmlScript().append(">");
        if(hasSpan)
            getHtmlScript().append("<span>");
          
      // The value is appended as given, without escaping, and skipped when null.
      if(getValue()!=null){
    	  getHtmlScript().append(getValue());
      }
      
          
        if(hasLabel)
          getHtmlScript().append("<label>6</label>");
        if(hasSpan)
          getHtmlScript().append("</span>");  
        getHtmlScript().append("</td>");
        return getHtmlScript().toString();
    }
    public JSONObject toJSONObject(){
		JSONObject result = new JSONObject();
		try {
			result.put("width", getWidth());
			result.put("script", getSumScript());
		} catch (JSONException e) { 
		    e.printStackTrace();
		}
		return result;
	}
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

	public void setHasLabel(boolean b) {
		hasLabel = b;
	}

	public void setHasSpan(boolean b) {
		hasSpan = b;
	}

	public void setNowrap(boolean b) {
		nowrap = b;
	}

	public void setStyle(String string) {
		style = string;
	}

}
