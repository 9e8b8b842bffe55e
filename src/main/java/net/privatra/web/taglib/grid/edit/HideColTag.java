package net.privatra.web.taglib.grid.edit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.grid.ColTag;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.LocaleUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Registers a hidden column with the enclosing edit grid
 * 
 */
public class HideColTag extends ColTag {
	private static Log log = LogFactory.getLog(ColTag.class);
	
	public HideColTag() {
		super();
	}

	/**
	 * Looks up the enclosing edit grid from the page attribute and fails with a localized
	 * JspException if the tag is not nested in one. The hidden cell goes into both the head and
	 * sum rows, so those rows keep one cell per column.
	 */
	public int doStartTag() throws JspException {
		setBaseGridTag((EditGridTag) pageContext
				.getAttribute(Constants.BASEGRIDTAG_KEY));

		if (getBaseGridTag() == null) {
			setException(new JspException(getMessages().getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()),
					"ColTag.EditGridTag")));

			log.error("baseNode.baseTree:" + getException().toString());
			throw getException();
		}

		getBaseGridTag().addHeadCellObject(getHideCellObject());
		getBaseGridTag().addColObject(getColObject());
		getBaseGridTag().addSumCellObject(getHideCellObject());
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * process the End Tag
	 * 
	 * @exception JspException
	 *                if a JSP exception has occurred
	 */
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	public Col getColObject() {
		HideCol hideCol = new HideCol();
		// Width is always "0", whatever width the tag was given.
		hideCol.setWidth("0");
		hideCol.setIndex(getIndex());
		hideCol.setXml(getXml());
		// Name falls back to property. It is not written back into the tag, so a reused tag does not
		// keep the name of an earlier column.
		hideCol.setName(getName() == null ? getProperty() : getName());
		hideCol.setProperty(getProperty());
		hideCol.setStyle(getStyle());
		hideCol.setStyleClass(getStyleClass());
		hideCol.setTabindex(getTabindex());
		hideCol.setEventHTML(getEventHTML());
		hideCol.setEventJSONObject(toEventJSONObject());
		return hideCol;
	}
}
