/*
 * Abstract base for a grid cell placed in a TableRow, holding display attributes, a name, a value
 * and a colspan. Subclasses must supply outHTML. By default, JSON output is an empty JSONObject
 * and Excel output does nothing.
 */
package net.privatra.web.taglib.grid;

import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.json.JSONObject;

public abstract class Cell {
	private String css;
	private String width;
	private String font;
	private String fontSize;
	private String color;
	private String name;
	private String value;
	/**
	 * Transient, so the back-reference to the owning row is left out of Java serialization.
	 */
	private transient TableRow parent;
	/**
	 * Stays 0 until setColspan is called.
	 */
	private int colspan;


	/**
	 * Each cell has its own buffer, which getHtmlScript exposes for appending script text;
	 * setHtmlScript replaces the buffer.
	 */
	private StringBufferTool htmlScript =
		new StringBufferTool(new StringBuffer());

	public Cell(){
	}
	public abstract String outHTML();


	public String getColor() {
		return color;
	}
	public String getCss() {
		return css;
	}
	public String getFont() {
		return font;
	}
	public String getFontSize() {
		return fontSize;
	}
	public StringBufferTool getHtmlScript() {
		return htmlScript;
	}
	public String getName() {
		return name;
	}
	public String getValue() {
		return value;
	}
	public String getWidth() {
		return width;
	}
	public TableRow getParent() {
		return parent;
	}

	public void setColor(String color) {
		this.color = color;
	}
	public void setCss(String css) {
		this.css = css;
	}
	public void setFont(String font) {
		this.font = font;
	}
	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}
	public void setHtmlScript(StringBufferTool htmlScript) {
		this.htmlScript = htmlScript;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public void setParent(TableRow parent) {
		this.parent = parent;
	}
	public JSONObject toJSONObject(){
		return new JSONObject();
	}

	public void outExcel(HSSFWorkbook wb, HSSFCell cell) {

	}

	/**
	 * Debug text covering the style fields, the name and the value; parent and colspan are not
	 * included.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Cell:css=");
		sb.append(css + ",width=");
		sb.append(width + ",font=");
		sb.append(font + ",fontSize=");
		sb.append(fontSize + ",color=");
		sb.append(color + ",name=");
		sb.append(name + ",value=");
		sb.append(value);
		return sb.toString();
	}
	public int getColspan() {
		return colspan;
	}
	public void setColspan(int colspan) {
		this.colspan = colspan;
	}

}
