/*
 * Renders a hidden grid cell that holds a read-only text input whose value is passed through
 * ResponseUtils.filter.
 */
package net.privatra.web.taglib.grid.edit;

import net.privatra.web.taglib.grid.Cell;
import net.privatra.web.taglib.util.ResponseUtils;

public class HideCell extends Cell{
	
	@Override
	public String  outHTML(){
		getHtmlScript().append("<td nowrap style=\"display:none\"");
		if (getWidth()!=null && !getWidth().equals("")){
			getHtmlScript().append(" width=\"" + getWidth()+"px\"");
		}
		getHtmlScript().append(">");
		
		// A null value writes no value attribute at all, rather than an empty one.
		getHtmlScript().append("<input readonly type=\"text\" style=\"width:98%\"");
		if (getValue()!=null){
			getHtmlScript().append(" value=\"" + ResponseUtils.filter(getValue()) + "\"");
		}
		getHtmlScript().append(">");
		getHtmlScript().append("</td>");
		return getHtmlScript().toString();
	}
    
    
}
