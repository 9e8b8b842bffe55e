/*
 * Handles grid rows held as Object arrays, where each column's position is the index of its value
 * in the row. Every output path (an HTML string, HTML written to a JspWriter, an Excel cell or
 * JSON) reads values through getValue and passes them to the column for formatting. Checkbox and
 * radio columns also receive the value at their checked-state position. In putValue, file columns
 * also receive the row's primary-key value.
 */
package net.privatra.web.taglib.grid;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import net.privatra.web.taglib.grid.edit.FileCol;
import net.privatra.web.taglib.grid.flex.model.CheckBoxCol;
import net.privatra.web.taglib.grid.flex.model.RadioCol;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.WbBaseRuntimeException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.json.JSONObject;

public class ArrayOutHtml implements IHandleCol {

	private static MessageResources messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings" );

	private static Log log = LogFactory.getLog(PropertyOutHtml.class);

	/**
	 * The subtype checks come before the generic call because CheckBoxCol and RadioCol need the
	 * checked-state value as well as their own value.
	 */
	public String outHtml(Col col, Object bean) {
		if (col instanceof CheckBoxCol) {
			CheckBoxCol box = (CheckBoxCol) col;
			return box.outerValueHTML(getValue(bean, box.getPosition()),
					getValue(bean, box.getIsCheckedPosition()));
		}

		if (col instanceof RadioCol) {
			RadioCol radio = (RadioCol) col;
			return radio.outerValueHTML(getValue(bean, radio.getPosition()),
					getValue(bean, radio.getIsCheckedPosition()));
		}

		return col.outerValueHTML(getValue(bean, col.getPosition()));
	}

	public void outHtml(Col col, Object bean, JspWriter out)
			throws JspException {

		if (col instanceof CheckBoxCol) {
			CheckBoxCol box = (CheckBoxCol) col;
			box.outerValueHTML(getValue(bean, box.getPosition()), getValue(bean,
					box.getIsCheckedPosition()), out);
			return;
		}

		if (col instanceof RadioCol) {
			RadioCol radio = (RadioCol) col;
			radio.outerValueHTML(getValue(bean, radio.getPosition()),
					getValue(bean, radio.getIsCheckedPosition()), out);
			return;
		}

		col.outerValueHTML(getValue(bean, col.getPosition()), out);

	}

	/**
	 * Excel output uses only the value at the column's position, with no special case for checkbox
	 * or radio columns.
	 */
	public void outExcel(Col col, Object bean, HSSFCell cell) {

		col.outerExcel(getValue(bean, col.getPosition()), cell);
	}

	/**
	 * A bean that is not an Object array raises WbBaseRuntimeException with the localized
	 * "object.array" message. Any position outside 0..length-1 gives an empty string, including
	 * the default -1 of an unbound Col. A null element gives "null" through String.valueOf.
	 * Example: for the row {"a", null}, pos 0 gives "a", pos 1 gives "null" and pos 2 gives "".
	 */
	public String getValue(Object bean, int pos) {

		Object[] bs = null;

		try {
			bs = (Object[]) bean;

		} catch (ClassCastException e) {
			throw new WbBaseRuntimeException(messages
					.getMessage(LocaleUtils.getCurrentLocale(),
							"object.array"));
		}

		if ((pos > -1) && (pos < bs.length)) {
			return String.valueOf(bs[pos]);

		} else {
			return "";
		}

	}

	public JSONObject putValue(Col col, Object bean) {
		if (col instanceof CheckBoxCol) {
			CheckBoxCol box = (CheckBoxCol) col;
			return box.toJSONObject(getValue(bean, box.getPosition()), getValue(bean,
					box.getIsCheckedPosition()));
		}

		if (col instanceof RadioCol) {
			RadioCol radio = (RadioCol) col;
			return radio.toJSONObject(getValue(bean, radio.getPosition()),
					getValue(bean, radio.getIsCheckedPosition()));
		}

		// A negative primary-key column index from the column's parent raises a RuntimeException.
		// Otherwise the key value is read from the same row as the file value.
		if (col instanceof FileCol) {
			FileCol file = (FileCol) col;
			int keyIndex = file.getParent().getPrimaryKeyColIndex();
			if (keyIndex < 0) {
				throw new RuntimeException("没有定义主键列。");
			} else {
				return file.toJSONObject(getValue(bean, file.getPosition()), getValue(
						bean, keyIndex));
			}
		}

		return col.toJSONObject(bean,getValue(bean, col.getPosition()));
	}
}
