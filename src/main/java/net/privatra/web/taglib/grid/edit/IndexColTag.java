/*
 * JSP tag that builds an IndexCol from the shared column attributes, with the name falling back to
 * property when unset. It never sets preIndex, so the column renders 0 unless something else sets
 * it before output.
 */
package net.privatra.web.taglib.grid.edit;

import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.grid.ColTag;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Builds an index column for the edit grid
 * 
 */
public class IndexColTag extends ColTag {
	private static Log log = LogFactory.getLog(PrimaryKeyColTag.class);

	public IndexColTag() {
		super();
	}

	public Col getColObject() {
		IndexCol indexCol = new IndexCol();
		indexCol.setWidth(getWidth());
		indexCol.setIndex(getIndex());
		indexCol.setXml(getXml());
		indexCol.setName(getName() == null ? getProperty() : getName());
		indexCol.setProperty(getProperty());
		indexCol.setStyle(getStyle());
		indexCol.setStyleClass(getStyleClass());
		indexCol.setTabindex(getTabindex());
		indexCol.setEventHTML(getEventHTML());

		indexCol.setEventJSONObject(toEventJSONObject());

		return indexCol;
	}

}
