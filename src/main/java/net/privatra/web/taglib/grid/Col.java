/*
 * Abstract base for a grid column definition owned by a Detail. It holds the column's HTML
 * attributes, the bound property and the column's position in a row. It also builds the shared
 * attribute strings that subclasses splice into their markup. Subclasses render a value as HTML,
 * either returned as a string or written to a JspWriter, and as JSON. Excel output does nothing
 * unless a subclass overrides it.
 */
package net.privatra.web.taglib.grid;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.json.JSONObject;

public abstract class Col {

	private static MessageResources messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings" );

	/**
	 * Each column starts with its own empty JSON object until setEventJSONObject replaces it.
	 */
	private JSONObject eventJSONObject = new JSONObject();

	private String width;
	private String index;
	private String xml;

	private String tabindex;
	private String style;
	private String styleClass;
	private String name;
	/**
	 * Starts empty so outerFixComHTML can append it unconditionally. Any text set here is appended
	 * unchanged after the other attributes, so it needs its own leading space.
	 */
	private String eventHTML = "";

	private String property;
	/**
	 * -1 marks a column not bound to a row position, and ArrayOutHtml.getValue returns an empty
	 * string for it.
	 */
	private int position = -1;

	/**
	 * Protected, so subclasses read and set it directly; null leaves the maxlength attribute out.
	 */
	protected String maxlength = null;

	/**
	 * Transient, so the owning Detail is left out of Java serialization.
	 */
	private transient Detail parent;

	private StringBufferTool htmlScript =
		new StringBufferTool(new StringBuffer());

	public abstract String outerValueHTML(String value);

	public abstract String outerHideCellHTML();

	public abstract void outerValueHTML(String value, JspWriter out) throws
		JspException;

	public void outerExcel(String value, HSSFCell cell){

	}

	/**
	 * Builds the table-cell attributes from the non-null fields only. Width gets a px suffix and
	 * index is written without quotes: width "80" and index "2" give width="80px" index=2. Values
	 * are inserted verbatim, so they must already be valid attribute text.
	 */
	public String outerFixTdHTML() {
		StringBufferTool sb = new StringBufferTool(new StringBuffer());
		if (width != null) {
			sb.append(" width=\"" + width + "px\"");
		}
		if (index != null) {
			sb.append(" index=" + index);
		}

		if (xml != null) {
			sb.append(" xml=\"" + xml + "\"");
		}

		return sb.toString();
	}

	public String outerFixComHTML() {
		StringBufferTool sb = new StringBufferTool(new StringBuffer());
		if (style != null) {
			sb.append(" style=\"" + style + "\"");
		}

		if (styleClass != null) {
			sb.append(" styleClass=\"" + styleClass + "\"");
		}

		if (tabindex != null) {
			sb.append(" tabindex=\"" + tabindex + "\"");
		}

		// The name is written twice, once as the name attribute and once as the id attribute.
		if (name != null) {
			sb.append(" name=\"" + name + "\"");
			sb.append(" id=\"" + name + "\"");
		}

		if (maxlength != null) {
			sb.append(" maxlength=\"" + maxlength + "\"");
		}

		sb.append(eventHTML);

		return sb.toString();
	}

	public String getEventHTML() {
		return eventHTML;
	}

	public String getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public String getProperty() {
		return property;
	}

	public String getStyle() {
		return style;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public String getTabindex() {
		return tabindex;
	}

	public String getXml() {
		return xml;
	}

	public void setEventHTML(String eventHTML) {
		this.eventHTML = eventHTML;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public void setTabindex(String tabindex) {
		this.tabindex = tabindex;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public Detail getParent() {
		return parent;
	}

	public void setParent(Detail parent) {
		this.parent = parent;
	}

	public StringBufferTool getHtmlScript() {
		return htmlScript;
	}

	public void setHtmlScript(StringBufferTool htmlScript) {
		this.htmlScript = htmlScript;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public abstract JSONObject toJSONObject(String value);

	/**
	 * By default this ignores the row and delegates to toJSONObject(String). ArrayOutHtml.putValue
	 * calls this overload for ordinary columns, so overriding it gives a subclass access to the
	 * whole row.
	 */
	public JSONObject toJSONObject(Object bean,String value){

		return toJSONObject(value);
	}

	public abstract JSONObject toJSONObject();

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Col:width=");
		sb.append(width + ",index=");
		sb.append(index + ",xml=");
		sb.append(xml + ",tabindex=");
		sb.append(tabindex + ",style=");
		sb.append(style + ",index=");
		sb.append(index + ",name=");
		sb.append(name + ",eventHTML=");
		sb.append(eventHTML + ",property=");
		sb.append(property + ",position=");
		sb.append(position);
		return sb.toString();
	}

	public String getMaxlength() {
		return maxlength;
	}

	public void setMaxlength(String maxlength) {
		this.maxlength = maxlength;
	}

	public JSONObject getEventJSONObject() {
		return eventJSONObject;
	}

	public void setEventJSONObject(JSONObject eventJSONObject) {
		this.eventJSONObject = eventJSONObject;
	}

}
