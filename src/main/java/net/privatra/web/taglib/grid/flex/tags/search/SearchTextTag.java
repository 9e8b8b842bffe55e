/*
 * Renders a text input inside a search form and registers a WhereColumn for it with the enclosing
 * SearchTag. It finds that tag through the page attribute the tag publishes in its own doStartTag.
 * The column takes searchName, the input's name, dataType, operSymbol, the current value and the
 * two null flags, and is added to the shared SearchInfo before TextTag renders the input. Because
 * doStartTag returns SKIP_BODY, any body of this tag is never evaluated. The tag works only inside
 * the body of a search tag; elsewhere getSearchTag() is null and addColumn throws a
 * NullPointerException.
 */
package net.privatra.web.taglib.grid.flex.tags.search;

import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.grid.flex.model.WhereColumn;
import net.privatra.web.taglib.html.TextTag;
import net.privatra.web.taglib.util.Global;
import net.privatra.web.taglib.util.ResponseUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SearchTextTag extends TextTag implements ISearch {
    private Log log = LogFactory.getLog(SearchTextTag.class);

    /**
     * Class name passed to WhereColumn as the data type; release restores this default.
     */
    private String dataType = "java.lang.String";

    private boolean isNotNull = false;

    private boolean isNull = false;

    private String operSymbol;

    private String searchName;

    private SearchTag searchTag;

    private String labeltitle;

    @Override
    public int doStartTag() throws JspException {

        // 得到所属的search标签实例
        setSearchTag((SearchTag) pageContext
                .getAttribute("net.privatra.web.taglib.util.SEARCH"));
        // 这里应该从SearchTag取得grid的请求属性名称
        WhereColumn where = new WhereColumn();
        where.setProperty(this.getName());
        where.setName(this.getSearchName());
        where.setDataType(this.getDataType());
        where.setOperSymbol(this.getOperSymbol());
        // A null value leaves the column without values; otherwise the value becomes a one-element
        // array, so "abc" gives {"abc"}.
        if (this.getValue() != null)
            where.setValues(new String[] { this.getValue() });
        // 是不是非空
        if (this.getIsNotNull())
            where.setIsNotNull("true");
        else
            where.setIsNotNull("false");
        // 是不是为空
        if (this.getIsNull())
            where.setIsNull("true");
        else
            where.setIsNull("false");
        // 从父标签得到当前所有字段
        this.getSearchTag().getSearchInfo().addColumn(where);
        // The buffer is empty, so this write adds no characters to the output.
        StringBuffer bf = new StringBuffer();
        ResponseUtils.write(pageContext, bf.toString());

        // Note that the superclass does the work for us
        super.doStartTag();

        // The superclass return value is ignored, and the body is always skipped.
        return (SKIP_BODY);
    }

    /**
     * Always continues with the rest of the page after TextTag's end processing.
     */
    @Override
    public int doEndTag() throws JspException {
        super.doEndTag();
        return (EVAL_PAGE);
    }

    public String getDataType() {
        return this.dataType;
    }

    public boolean getIsNotNull() {
        return isNotNull;
    }

    public boolean getIsNull() {
        return isNull;
    }

    public String getOperSymbol() {
        return operSymbol;
    }

    public String getSearchName() {
        return this.searchName;
    }

    public SearchTag getSearchTag() {
        return searchTag;
    }

    /**
     * searchTag is not reset because doStartTag reassigns it each time.
     */
    @Override
    public void release() {
        super.release();
        searchName = null;
        isNotNull = false;
        isNull = false;
        operSymbol = null;
        dataType = "java.lang.String";
    }

    /**
     * Return the style class, defaulting to the configured search text class if not set.
     * 
     * @return the style class
     */
    @Override
    public String getStyleClass() {
        // An explicitly set styleClass wins; otherwise the configured search-text class is used.
        final String theStyleClass = styleClass;

        if (theStyleClass != null) {
            return theStyleClass;
        }
        return Global.getString("web.taglib.flexgrid.searchtextCss");
    }

    public void setDataType(String type) {
        this.dataType = type;
    }

    public void setIsNotNull(boolean bool) {
        isNotNull = bool;
    }

    public void setIsNull(boolean bool) {
        isNull = bool;
    }

    public void setOperSymbol(String operSymbol) {
        this.operSymbol = operSymbol;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public void setSearchTag(SearchTag tag) {
        this.searchTag = tag;
    }

    /**
     * Returns an empty string instead of null.
     */
    public String getLabeltitle() {
        if (null == labeltitle) {
            return "";
        }
        return labeltitle;
    }

    public void setLabeltitle(String labeltitle) {
        this.labeltitle = labeltitle;
    }
}
