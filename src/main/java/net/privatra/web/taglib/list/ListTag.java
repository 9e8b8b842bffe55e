/*
 * Adds to the select tag a styleTd value that subclasses write as the style of their wrapping
 * table cell.
 */
package net.privatra.web.taglib.list;

import net.privatra.web.taglib.html.SelectTag;

public class ListTag extends SelectTag {
	protected String styleTd;

	public String getStyleTd() {
		return styleTd;
	}

	public void setStyleTd(String styleTd) {
		this.styleTd = styleTd;
	}


}
