/*
 * Holds the ordered columns of a grid body and renders the beans of an iterator as rows in HTML,
 * in an HSSF sheet or in JSON. For each bean and column it uses ArrayOutHtml when the bean is an
 * array and PropertyOutHtml otherwise. That handler reads the value, and the Col formats it. The
 * rows field records how many beans were rendered. The index helpers find the special edit columns
 * by their type.
 */
package net.privatra.web.taglib.grid;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import net.privatra.web.taglib.grid.edit.DeleteCol;
import net.privatra.web.taglib.grid.edit.IndexCol;
import net.privatra.web.taglib.grid.edit.PrimaryKeyCol;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Detail {

	private static Log log = LogFactory.getLog(Detail.class);

	private static MessageResources messages = MessageResources
			.getMessageResources("net.privatra.web.taglib.util.LocalStrings");

	/**
	 * Ordered columns; a column's list position is both its HTML cell order and its Excel cell
	 * index.
	 */
	private List cols;

	/**
	 * Number of beans written by outHTML(Iterator, JspWriter); toJSONObject adds to it without
	 * resetting it.
	 */
	private int rows = 0;

	private StringBufferTool htmlScript = new StringBufferTool(
			new StringBuffer());

	public Detail() {
		cols = new ArrayList();
	}

	public void addCols(Col col) {
		cols.add(col);
	}

	public List getCols() {
		return cols;
	}

	/**
	 * Returns the matched position plus one, so a DeleteCol first in the list gives 1, and no
	 * match gives -1; getIndexColIndex follows the same rule.
	 */
	public int getDeleteColIndex() {
		for (int i = 0; i < getCols().size(); i++) {
			Col col = (Col) getCols().get(i);
			if (col instanceof DeleteCol) {
				i++;
				return i;
			}
		}
		return -1;
	}

	public int getIndexColIndex() {
		for (int i = 0; i < getCols().size(); i++) {
			Col col = (Col) getCols().get(i);
			if (col instanceof IndexCol) {
				i++;
				return i;
			}
		}
		return -1;
	}

	/**
	 * Unlike the two methods above, this returns the zero-based list index;
	 * PropertyOutHtml.putValue uses it to find the key property for file columns.
	 */
	public int getPrimaryKeyColIndex() {
		for (int i = 0; i < getCols().size(); i++) {
			Col col = (Col) getCols().get(i);
			if (col instanceof PrimaryKeyCol)
				return i;
		}
		return -1;
	}

	public int getRows() {
		return rows;
	}

	public void outExcel(Iterator iterator, HSSFSheet s) {
		HSSFRow row;
		HSSFCell cell;
		IHandleCol handle;
		// Data rows start one below the sheet's current last row, so rows already written, such as
		// a header, are kept.
		int j = s.getLastRowNum();
		while (iterator.hasNext()) {
			j++;
			row = s.createRow(j);
			Object bean = iterator.next();

			for (short i = 0; i < getCols().size(); i++) {
				Col col = (Col) getCols().get(i);
				// A fresh handler is made for each cell and reads by array position or by property
				// name.
				if (bean.getClass().isArray()) {
					handle = new ArrayOutHtml();
					cell = row.createCell(i);
					handle.outExcel(col, bean, cell);
				} else {
					handle = new PropertyOutHtml();
					cell = row.createCell(i);
					handle.outExcel(col, bean, cell);
				}
			}
		}
	}

	public String outHTML() {
		StringBufferTool result = new StringBufferTool(new StringBuffer());
		// Builds one template row from each column's hidden-cell markup, independent of any data.
		result.appendln("<tr style=\"display:block\">");
		int i;
		for (i = 0; i < getCols().size(); i++) {
			Col col = (Col) getCols().get(i);
			result.appendln(col.outerHideCellHTML());
		}
		result.appendln("</tr>");
		return result.toString();
	}

	public String outHTML(Iterator iterator, JspWriter out) throws JspException {

		StringBufferTool result = new StringBufferTool(new StringBuffer());
		int j = 0;
		while (iterator.hasNext()) {
			j++;
			Object bean = iterator.next();
			try {

				// j is 1-based, so the first, third and fifth rows get the oddtrcss class.
				if (j % 2 == 1)
					out.print("<tr class=\"oddtrcss\">");
				else
					out.print("<tr>");
				for (int i = 0; i < getCols().size(); i++) {
					Col col = (Col) getCols().get(i);
					IHandleCol handle;
					if (col instanceof IndexCol)
						((IndexCol) col).setPreIndex(j);
					if (bean.getClass().isArray()) {
						handle = new ArrayOutHtml();
						handle.outHtml(col, bean, out);
					} else {
						handle = new PropertyOutHtml();
						handle.outHtml(col, bean, out);
					}
				}
				out.print("</tr>");
			} catch (IOException e) {
				// A write failure becomes a JspException whose text is the write.io message for
				// the current locale.
				throw new JspException(messages.getMessage(LocaleUtils
						.getCurrentLocale(), "write.io", e.toString()));
			}

		}
		rows = j;
		return result.toString();
	}

	public JSONObject toJSONObject(Iterator iterator) {
		// The result already holds the blank template row at position 0, so data rows follow it in
		// the rows array.
		JSONObject result = toBlankJSONObject();
		JSONArray rows = new JSONArray();

		try {
			rows = result.getJSONArray("rows");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}

		JSONArray row = new JSONArray();
		List cols = this.getCols();
		int size = cols.size();

		while (iterator.hasNext()) {
			this.rows++;
			Object bean = iterator.next();
			row = new JSONArray();
			try {
				for (int i = 0; i < size; i++) {
					Col col = (Col) cols.get(i);

					JSONObject cell = new JSONObject();
					if (bean.getClass().isArray()) {
						cell = (new ArrayOutHtml()).putValue(col, bean);

					} else {
						cell = (new PropertyOutHtml()).putValue(col, bean);

					}

					row.put(i, cell);
				}
				// Each bean becomes {"cols":[cell, ...]}; a JSONException while building it drops
				// only that row.
				rows.put(new JSONObject().accumulate("cols", row));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}



	public JSONArray toColumNameJSONObject() {
	    JSONArray array=new JSONArray();
	    
	    List cols = this.getCols();
	    int size = cols.size();
	    
	    for (int i = 0; i < size; i++) {
			try
			{
				Col col = (Col) cols.get(i);
			    String name=col.getName();
			    // A column with a null or empty name is listed under its property instead.
			    if(name==null||name.equals("")){
					name=col.getProperty();
			    }
			    array.put(i,name);
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}
	    }
		
	    return array;
	}

	public JSONObject toBlankJSONObject() {
		JSONObject result = new JSONObject();
		List cols = this.getCols();
		int size = cols.size();

		JSONArray row = new JSONArray();
		for (int k = 0; k < size; k++) {
			JSONObject cell = ((Col) cols.get(k)).toJSONObject();
			try
			{
				row.put(k, cell);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		
		try
		{
			// The shape is {"rows":[{"cols":[...]}]}, with one cell per column from
			// Col.toJSONObject().
			result.accumulate("rows", new JSONArray().put(0, new JSONObject().accumulate("cols",
					row)));
		}
		catch (JSONException e) 
		{			
			e.printStackTrace();
		}

		
		return result;
	}

	public void setCols(List list) {
		cols = list;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Detail:cols=");
		sb.append(cols);
		return sb.toString();
	}

}
