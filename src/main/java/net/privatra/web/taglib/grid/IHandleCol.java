/*
 * Contract for reading one column's value from a bean and emitting it as an HTML string, to a JSP
 * writer, into an Excel cell, or as JSON.
 */
package net.privatra.web.taglib.grid;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.json.JSONObject;

public interface IHandleCol {

	public String outHtml(Col col, Object bean);
	
	public void outHtml(Col col, Object bean,JspWriter out) throws JspException;

	public void outExcel(Col col, Object bean, HSSFCell cell);
		
	public JSONObject putValue(Col col, Object bean); 
}
