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
 * <p>PrimaryKeyColTag is primary key column.</p>
 */
public class PrimaryKeyColTag extends ColTag {
    /** log object for Logger */
    private static Log log = LogFactory.getLog(PrimaryKeyColTag.class);
    
    /**
     * doStartTag()
     * 
     * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
     */
    public int doStartTag() throws JspException {
    	// The enclosing grid must be an EditGridTag. Any other grid type fails the cast, and a
    	// missing grid raises the JspException below.
    	setBaseGridTag((EditGridTag)pageContext.getAttribute(
    			Constants.BASEGRIDTAG_KEY));
    	if (getBaseGridTag() == null){
            setException(new JspException(getMessages().getMessage(
                    LocaleUtils.getCurrentLocale(
                    		(HttpServletRequest)pageContext.getRequest()),
                    "ColTag.EditGridTag")));
            log.error("baseNode.baseTree:"+getException().toString());
            throw getException();
    	} 
    	
    	// All registration happens in doStartTag: a hidden head cell, the column, and a hidden sum
    	// cell. doEndTag does nothing.
    	getBaseGridTag().addHeadCellObject(getHideCellObject());
    	getBaseGridTag().addColObject(getColObject());
        //Add Temp Sum Cell Object for main tag's doSumCells()
        getBaseGridTag().addSumCellObject(getHideCellObject());
        
    	return EVAL_BODY_BUFFERED;
    }

    /**
     * doEndTag()
     * 
     * @return int Default number
     */
    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }
    

    /**
     * make an Col object for the hidden primary key column.
     * 
     * @return Col Create a <code>PrimaryKeyCol</code> object
     */
    public Col getColObject(){
    	PrimaryKeyCol primaryKeyCol = new PrimaryKeyCol();
    	// Width "0" because the column is rendered hidden.
    	primaryKeyCol.setWidth("0");
    	primaryKeyCol.setIndex(getIndex());
        primaryKeyCol.setXml(getXml());
        /**
         * Name property default to Property
         */
        // Name falls back to the property. It is not stored on the tag, which may be reused.
        primaryKeyCol.setName(getName() == null ? getProperty() : getName());
        primaryKeyCol.setProperty(getProperty());
        primaryKeyCol.setStyle(getStyle());
        primaryKeyCol.setStyleClass(getStyleClass());
        primaryKeyCol.setTabindex(getTabindex());
        primaryKeyCol.setEventHTML(getEventHTML());
        primaryKeyCol.setEventJSONObject(this.toEventJSONObject());
        return primaryKeyCol;
    }


}
