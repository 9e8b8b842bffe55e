/*
 * A tag for nested header cells that span columns: while its body runs, each tag keeps its own
 * MultiHeadCell in the page attribute MULTIHEADCOL_KEY, and when it ends it hands its colspan up
 * to the enclosing header. doStartTag must run before doEndTag, because the start parks any parent
 * cell in parentHead and the end puts it back. Each finished cell is then passed to the grid tag
 * stored under BASEGRIDTAG_KEY.
 */
package net.privatra.web.taglib.grid.edit;

import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.grid.BaseGridTag;
import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.grid.ColTag;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.MessageResources;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Tag for MultiHeadCell component.</p>
 */
public class MultiHeadCellTag extends ColTag {
	/** Log Object for Logger */
	private static Log log = LogFactory.getLog(MultiHeadCellTag.class);

	/** the messages that use LocalStrings.properties */
	private static MessageResources messages = MessageResources
			.getMessageResources("net.privatra.web.taglib.util.LocalStrings");

	/**
	 * Stored the parent multi head cell
	 */
	private MultiHeadCell parentHead = null;
	
	/**
	 * doEnd()
	 * 
	 * @return int Default number
	 */
	public int doEndTag() throws JspException {
		MultiHeadCell mhc = (MultiHeadCell) pageContext
		.getAttribute(Constants.MULTIHEADCOL_KEY);
		pageContext.removeAttribute(Constants.MULTIHEADCOL_KEY);
		if ( parentHead != null ){
			// Example: a parent spanning 2 columns whose child ends with colspan 3 grows to 5; the
			// child reaches the grid before its parent, whose tag ends later.
			parentHead.setColspan(parentHead.getColspan() + mhc.getColspan());
			pageContext.setAttribute(Constants.MULTIHEADCOL_KEY, parentHead); 
		} 
		((BaseGridTag)pageContext.getAttribute(
                Constants.BASEGRIDTAG_KEY)).addHeadCellObject(mhc);
		return EVAL_PAGE;
	}

	/**
	 * doStart()
	 */
	public int doStartTag() throws JspException {
		parentHead = (MultiHeadCell) pageContext
		.getAttribute(Constants.MULTIHEADCOL_KEY);
		if ( parentHead != null ){
			pageContext.removeAttribute(Constants.MULTIHEADCOL_KEY);
		}
		pageContext.setAttribute(Constants.MULTIHEADCOL_KEY, getMultiHeadCellObject());
		return EVAL_BODY_BUFFERED;
	}
	
	/**
	 * release()
	 */
	public void release() {
		parentHead = null;
		super.release();
	}
    /**
     * This method is not used
     * 
     * @return Col always <code>null</code>
     * @throws JspException
     */
	public Col getColObject() throws JspException {
		return null;
	}
	
	public MultiHeadCell getMultiHeadCellObject(){
		MultiHeadCell  mhc = new MultiHeadCell();
		mhc.setValue(this.getCaption());
		// Starts at 0, so the span is only the sum added while its body runs.
		mhc.setColspan(0);
		return mhc;
	}

}
