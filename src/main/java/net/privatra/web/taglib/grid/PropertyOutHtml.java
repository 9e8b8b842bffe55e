/*
 * Reads a bean's column value by property name through WbPropertyTool and hands it to the column
 * for HTML, Excel or JSON output. Check-box and radio columns also receive the value of their
 * checked-state property. File columns receive the value of the parent's primary-key column. So
 * each output method branches on the column type before delegating.
 */
package net.privatra.web.taglib.grid;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import net.privatra.web.taglib.grid.edit.FileCol;
import net.privatra.web.taglib.grid.flex.model.CheckBoxCol;
import net.privatra.web.taglib.grid.flex.model.RadioCol;
import net.privatra.web.taglib.util.WbPropertyTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.json.JSONObject;

public class PropertyOutHtml implements IHandleCol {

	private static Log log = LogFactory.getLog(PropertyOutHtml.class);

	public PropertyOutHtml() {
	}

	public String outHtml(Col col, Object bean) {
		
		if (col instanceof CheckBoxCol) 
		{
			CheckBoxCol checkBoxCol = (CheckBoxCol) col;
			return checkBoxCol.outerValueHTML(getValue(bean, checkBoxCol
					.getProperty()), getValue(bean, checkBoxCol
					.getIsCheckedProperty()));
		} 
		else if (col instanceof RadioCol) 
		{
			RadioCol radioCol = (RadioCol) col;
			return radioCol.outerValueHTML(getValue(bean, radioCol.getProperty()),
					getValue(bean, radioCol.getIsCheckedProperty()));
		}
		return col.outerValueHTML(getValue(bean, col.getProperty()));
	}

	public void outExcel(Col col, Object bean, HSSFCell cell) {
		col.outerExcel(getValue(bean, col.getProperty()), cell);
	}

	/**
	 * A null property gives an empty string without touching the bean, so a column with no
	 * checked-state property still renders.
	 */
	public String getValue(Object bean, String property) {

		if (property == null)
			return "";

		return WbPropertyTool.getValueByProperty(bean, property);
	}

	public void outHtml(Col col, Object bean, JspWriter out)
			throws JspException {

		if (col instanceof CheckBoxCol) 
		{
			CheckBoxCol checkBoxCol = (CheckBoxCol) col;
			checkBoxCol.outerValueHTML(getValue(bean, checkBoxCol.getProperty()),
					getValue(bean, checkBoxCol.getIsCheckedProperty()), out);
		} 
		else if (col instanceof RadioCol) 
		{
			RadioCol radioCol = (RadioCol) col;
			radioCol.outerValueHTML(getValue(bean, radioCol.getProperty()),
					getValue(bean, radioCol.getIsCheckedProperty()), out);
		} 
		else 
		{
			col.outerValueHTML(getValue(bean, col.getProperty()), out);
		}

	}

	// 直接取值
	public JSONObject putValue(Col col, Object object) {

		// Same branching as outHtml, plus a FileCol branch; the default branch also passes the
		// bean itself to Col.toJSONObject.
		if (col instanceof CheckBoxCol)
		{
			CheckBoxCol checkBoxCol = (CheckBoxCol) col;
			return checkBoxCol.toJSONObject(getValue(object, checkBoxCol.getProperty()), getValue(object, checkBoxCol
					.getIsCheckedProperty()));
		} 
		else if (col instanceof RadioCol) 
		{
			RadioCol radioCol = (RadioCol) col;
			return radioCol.toJSONObject(getValue(object, radioCol.getProperty()), getValue(object, radioCol.getIsCheckedProperty()));
		}
		else if (col instanceof FileCol)
		{
			FileCol fileCol = (FileCol) col;

			// The parent's zero-based primary-key index; with no PrimaryKeyCol the
			// RuntimeException propagates past Detail.toJSONObject, which catches only
			// JSONException.
			int index = fileCol.getParent().getPrimaryKeyColIndex();
			if (index < 0)
				throw new RuntimeException("没有定义主键列。");
			// The key value is read from the bean through that column's property and passed as the
			// file column's second argument.
			String property = ((Col)fileCol.getParent().getCols().get(index)).getProperty();
			return fileCol.toJSONObject(getValue(object, fileCol.getProperty()), getValue(object, property));

		}
		else
		{
			return col.toJSONObject(object, getValue(object, col.getProperty()));
		}

	}

}
