/*
 * Renders a placeholder grid cell: a table cell holding an empty span, appended to the inherited
 * HTML buffer, whose whole content is returned.
 */
package net.privatra.web.taglib.grid.edit;

import net.privatra.web.taglib.grid.Cell;

/**
 * <p>Title: 空格放置单元格</p>
 *
 */
public class BlankCell extends Cell{

	/* (non-Javadoc)
	 * @see net.privatra.web.taglib.grid.Cell#outHTML()
	 */
	public String outHTML()
	{
		getHtmlScript().append("<td style=\"display:block\"");
		getHtmlScript().append(">");
		getHtmlScript().append("<span></span>");
		getHtmlScript().append("</td>");
		return getHtmlScript().toString();
	}
}
