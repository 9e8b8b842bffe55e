/*
 * Renders a select list inside a search form and registers a WhereColumn for it with the enclosing
 * SearchTag, which it finds through the page attribute that tag publishes. doStartTag copies
 * searchName, the control name, dataType, operSymbol, the current value and the two null flags
 * into the column. It adds the column to the shared SearchInfo and only then lets SelectTag
 * render. The tag must sit in the body of a search tag whose doStartTag has already run; otherwise
 * getSearchTag() is null and addColumn fails.
 */
package net.privatra.web.taglib.grid.flex.tags.search;

import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.grid.flex.model.WhereColumn;
import net.privatra.web.taglib.html.SelectTag;
import net.privatra.web.taglib.util.Global;

public class SearchSelectTag extends SelectTag implements ISearch {
    private String dataType = "java.lang.String";

    private boolean isNotNull = false;

    private boolean isNull = false;

    private String operSymbol;

    private String searchName;

    private SearchTag searchTag;

    private String labeltitle;

    @Override
    public int doStartTag() throws JspException {
        setSearchTag((SearchTag) pageContext
                .getAttribute("net.privatra.web.taglib.util.SEARCH"));

        WhereColumn where = new WhereColumn();
        where.setName(this.getSearchName());
        where.setDataType(this.getDataType());
        where.setProperty(this.getName());
        where.setOperSymbol(this.getOperSymbol());

        // The current value becomes a one-element values array, for example "2" gives {"2"}; with
        // a null value the column is left without values.
        if (this.getValue() != null)
            where.setValues(new String[] { this.getValue() });

        // WhereColumn takes the boolean flags as the strings "true" and "false".
        if (this.getIsNotNull())
            where.setIsNotNull("true");
        else
            where.setIsNotNull("false");

        if (this.getIsNull())
            where.setIsNull("true");
        else
            where.setIsNull("false");

        this.getSearchTag().getSearchInfo().addColumn(where);

        // Note that the superclass does the work for us
        super.doStartTag();

        // Returns EVAL_BODY_BUFFERED whatever SelectTag.doStartTag returned, so the body is always
        // processed.
        return (EVAL_BODY_BUFFERED);
    }

    @Override
    public int doEndTag() throws JspException {
        super.doEndTag();
        return (EVAL_PAGE);
    }

    @Override
    public String getStyleClass() {
        final String theStyleClass = styleClass;

        if (theStyleClass != null) {
            return theStyleClass;
        }
        // Falls back to the configured search-select class only when no styleClass was set.
        return Global.getString("web.taglib.flexgrid.searchselectCss");
    }

    public String getDataType() {
        return this.dataType;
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

    public boolean getIsNotNull() {
        return isNotNull;
    }

    public boolean getIsNull() {
        return isNull;
    }

    /**
     * Resets the search attributes to their defaults; searchTag is reassigned by each doStartTag.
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

    public void setDataType(String type) {
        this.dataType = type;
    }

    public void setIsNotNull(boolean bool) {
        this.isNotNull = bool;
    }

    public void setIsNull(boolean bool) {
        this.isNull = bool;
    }

    public void setOperSymbol(String operSymbol) {
        this.operSymbol = operSymbol;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public void setSearchTag(SearchTag searchTag) {
        this.searchTag = searchTag;
    }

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
