/*
 * Renders a year-month input inside a search form and registers a WhereColumn for it with the
 * enclosing SearchTag, which it looks up through the page attribute that tag publishes. doStartTag
 * fills the column from searchName, the control name, dataType, operSymbol, the current value and
 * the null flags. It adds the column to the shared SearchInfo, then lets YearMonthTag render and
 * skips any body. The tag needs an enclosing search tag whose doStartTag has already run; without
 * one, getSearchTag() is null and addColumn fails.
 */
package net.privatra.web.taglib.grid.flex.tags.search;

import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.date.YearMonthTag;
import net.privatra.web.taglib.grid.flex.model.WhereColumn;
import net.privatra.web.taglib.util.ResponseUtils;

public class SearchYearMonthTag extends YearMonthTag implements ISearch {

    /**
     * Handed to WhereColumn as the data type and restored to this string class name by release.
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
        WhereColumn where = new WhereColumn();
        where.setProperty(this.getName());
        where.setName(this.getSearchName());
        where.setDataType(this.getDataType());
        where.setOperSymbol(this.getOperSymbol());
        // Only a non-null value is copied, as a one-element values array.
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
        // Note that the superclass does the work for us
        super.doStartTag();

        return (SKIP_BODY);
    }

    /**
     * Writes an empty string after the superclass end processing, so no extra text reaches the
     * page, and always returns EVAL_PAGE.
     */
    @Override
    public int doEndTag() throws JspException {
        super.doEndTag();
        ResponseUtils.write(pageContext, "");
        return (EVAL_PAGE);
    }

    public String getDataType() {
        return dataType;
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
        return searchName;
    }

    public SearchTag getSearchTag() {
        return searchTag;
    }

    /**
     * Resets only the search attributes; searchTag is set again by each doStartTag.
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

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setIsNotNull(boolean isNotNull) {
        this.isNotNull = isNotNull;
    }

    public void setIsNull(boolean isNull) {
        this.isNull = isNull;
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

    /**
     * Returns an empty string instead of null, so the title can be printed directly.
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
