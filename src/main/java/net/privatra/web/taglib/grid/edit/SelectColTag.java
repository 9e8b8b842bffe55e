/*
 * JSP tag that builds one SelectCol for an enclosing grid tag and registers it when the tag ends.
 * doStartTag creates the column and publishes it in page scope under SELECT_KEY, so code running
 * in the tag body can reach it. doEndTag copies the tag's attributes onto the column through
 * getColObject, hands the head, column and sum cells to the grid, and then removes the page
 * attribute. The grid tag must already be stored under BASEGRIDTAG_KEY, or doStartTag throws.
 */
package net.privatra.web.taglib.grid.edit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.grid.BaseGridTag;
import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.grid.ColTag;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.LocaleUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SelectColTag extends ColTag{
	 private static Log log = LogFactory.getLog(SelectColTag.class);
        /**
         * Trimmed body text captured by doAfterBody.
         */
        private String saveBody = null;



    private String name;
    private String  multiple;
 	private String  size ;
 	/**
 	 * Becomes the column's selectedValue, which is preselected in every cell.
 	 */
 	private String  value;
    private String  doClick  ;
	private String  doChange  ;
    private String  doFocus  ;
  	private String  doBlur  ;
  	private String  defaultText;
        private SelectCol selectCol;
	public int doStartTag() throws JspException {
	    // A fresh column is created on each start, so options from an earlier use of this handler
	    // are not carried over.
	    selectCol = new SelectCol();
	    setBaseGridTag((BaseGridTag) pageContext.getAttribute(Constants.BASEGRIDTAG_KEY));
        if (getBaseGridTag() == null) {
    	   setException(new JspException(getMessages().getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) this.pageContext.getRequest()),"ColTag.BaseGridTag")));
    	   log.error("ColTag.BaseGridTag:"+getException().toString());
    	   throw getException();
        }
        // The grid's name becomes the script object prefix for the column's focus and blur
        // handlers.
        selectCol.setEventClass(getBaseGridTag().getName());
	    pageContext.setAttribute(Constants.SELECT_KEY,selectCol);
		// Buffered evaluation lets doAfterBody read the body content.
		return EVAL_BODY_BUFFERED;
	}
public int doAfterBody() throws JspException {
		String aftValue = null;
		if(bodyContent != null){
			aftValue = bodyContent.getString();
			if (aftValue == null) {
				aftValue = "";
			}
			saveBody = aftValue.trim();
		}
		
		// Returning SKIP_BODY means the body is evaluated only once.
		return SKIP_BODY;
	}
    /**
     * 当标签体结束解析的处理
     */
    public int doEndTag() throws JspException {
      // Inside a multi-row header group, each select column widens that group by one column.
      MultiHeadCell mhCol = (MultiHeadCell)pageContext.getAttribute(Constants.MULTIHEADCOL_KEY);
      if(mhCol!=null)
          mhCol.setColspan(mhCol.getColspan()+1);
      // getColObject runs here, after the body, so any options added to the column during the body
      // are included.
      getBaseGridTag().addHeadCellObject(getHeadCellObject());
      getBaseGridTag().addColObject(getColObject());
      getBaseGridTag().addSumCellObject(getSumCellObject());
      // Removing the attribute keeps a later tag on the page from seeing this column.
      pageContext.removeAttribute(Constants.SELECT_KEY);
      return EVAL_PAGE;
    }
    public Col getColObject(){
    	selectCol.setMultiple(multiple);
    	selectCol.setSize(size);
    	selectCol.setReadonly(readonly);
    	selectCol.setWidth(getWidth());
		selectCol.setIndex(getIndex());
		selectCol.setXml(getXml());
		selectCol.setProperty(getProperty());
		selectCol.setStyle(getStyle());
		selectCol.setStyleClass(getStyleClass());
        selectCol.setTabindex(getTabindex());
        // defaultText seeds the display text, "" when absent, until an option scan overwrites it.
        selectCol.setSelectedValue(getValue());
        selectCol.setEventHTML(getEventHTML());
        selectCol.setDoClick(doClick);
        selectCol.setHidTxtValue(getDefaultText());
        if(log.isDebugEnabled())
            log.debug("getDefaultText:"+getDefaultText()+";");
    	// Without an explicit name, the bound property is used as the select's name and id.
    	selectCol.setName(name==null ? getProperty() : name);
    	selectCol.setDoFocus(doFocus);
    	selectCol.setDoBlur(doBlur);
    	selectCol.setDoChange(doChange);
        
        // These set the tag's own handler attributes before toEventJSONObject is called. onblur
        // repeats the grid's doSelBlurInGrid call followed by doBlur, matching the cell markup.
        setOnchange(doChange);
        setOnblur(getBaseGridTag().getName()+".doSelBlurInGrid(this);"+(doBlur==null?"":doBlur));
        setOnfocus(doFocus);
        setOnclick(doClick);
        
    	//将相关的event事件回调转换为json
        selectCol.setEventJSONObject(toEventJSONObject());
    	return selectCol;
    	}

	public String getDoFocus() {
		return doFocus;
	}

	public String getMultiple() {
		return multiple;
	}

	public String getName() {
		return name;
	}

	public String getSize() {
		return size;
	}

	public void setDoFocus(String string) {
		doFocus = string;
	}

	public void setMultiple(String string) {
		multiple = string;
	}

	public void setName(String string) {
		name = string;
	}

	public void setSize(String string) {
		size = string;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String string) {
		value = string;
	}

	public String getDefaultText() {
	    if(defaultText==null)
	    	return "";
		return defaultText;
	}

	public void setDefaultText(String string) {
		defaultText = string;
	}

	public String getDoBlur() {
		return doBlur;
	}

	public String getDoChange() {
		return doChange;
	}

	public String getDoClick() {
		return doClick;
	}

	public void setDoBlur(String string) {
		doBlur = string;
	}

	public void setDoChange(String string) {
		doChange = string;
	}

	public void setDoClick(String string) {
		doClick = string;
	}

}
