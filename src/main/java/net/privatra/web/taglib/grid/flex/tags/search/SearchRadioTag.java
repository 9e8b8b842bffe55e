/*
 * Renders a radio button inside a search form and registers a WhereColumn for it with the
 * enclosing SearchTag before rendering. doStartTag finds that SearchTag through the page attribute
 * it publishes. It fills the column from this tag's searchName, name, dataType, operSymbol and
 * null flags, adds the column to the shared SearchInfo, and then lets RadioTag produce the markup.
 * The tag must therefore run inside the body of a search tag whose doStartTag has already run.
 * release puts the search attributes back to their defaults so that a pooled instance starts from
 * them again.
 */
package net.privatra.web.taglib.grid.flex.tags.search;

import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.grid.flex.model.WhereColumn;
import net.privatra.web.taglib.html.RadioTag;
import net.privatra.web.taglib.util.Global;

public class SearchRadioTag extends RadioTag implements ISearch {
    /**
     * Class name handed to WhereColumn as the data type; release restores this default.
     */
    private String dataType = "java.lang.String";

    private boolean isNotNull = false;

    private boolean isNull = false;

    private String operSymbol;

    private String searchName;

    private SearchTag searchTag;

    private String labeltitle;

    /**
     * If no search tag has published itself under the page attribute, getSearchTag() is null and
     * the addColumn call throws a NullPointerException before any markup is written. No value is
     * copied into the column here, so it carries only name, property, type, operator and null
     * flags. The superclass result is ignored and EVAL_BODY_BUFFERED is always returned.
     */
    @Override
    public int doStartTag() throws JspException {
        setSearchTag((SearchTag) pageContext
                .getAttribute("net.privatra.web.taglib.util.SEARCH"));
        // 这里应该从SearchTag取得grid的请求属性名称
        WhereColumn where = new WhereColumn();
        where.setName(this.getSearchName());
        where.setDataType(this.getDataType());
        where.setProperty(this.getName());
        where.setOperSymbol(this.getOperSymbol());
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

        return (EVAL_BODY_BUFFERED);
    }

    /**
     * Runs RadioTag's end processing for its side effects and always continues the page, whatever
     * the superclass returned.
     */
    @Override
    public int doEndTag() throws JspException {
        super.doEndTag();
        return (EVAL_PAGE);
    }

    /**
     * <p>
     * Return the style class, defaulting to the configured search radio class if not set.
     * 
     * @return the style class
     */
    @Override
    public String getStyleClass() {
        // Reads the styleClass field inherited from the superclass; only when it was never set
        // does the class come from the configured search-radio key, so an explicit attribute
        // always wins.
        final String theStyleClass = styleClass;

        if (theStyleClass != null) {
            return theStyleClass;
        }
        return Global.getString("web.taglib.flexgrid.searchradioCss");
    }

    /**
     * 得到如何转换为java值
     * 
     * @return String
     */
    public String getDataType() {
        return this.dataType;
    }

    /**
     * 判断是否进行非空判断
     * 
     * @return boolean
     */
    public boolean getIsNotNull() {
        return isNotNull;
    }

    /**
     * 判断是否进行空判断
     * 
     * @return boolean
     */
    public boolean getIsNull() {
        return isNull;
    }

    /**
     * 得到比较符
     * 
     * @return String
     */
    public String getOperSymbol() {
        return operSymbol;
    }

    /**
     * 取得对应sql中的字段名称
     * 
     * @return String
     */
    public String getSearchName() {
        return this.searchName;
    }

    public SearchTag getSearchTag() {
        return searchTag;
    }

    /**
     * Only the search attributes are reset; searchTag needs no reset because doStartTag reassigns
     * it on every use.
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
     * 设置如何转换为java值
     * 
     * @param type
     *                java类型名称
     */
    public void setDataType(String type) {
        this.dataType = type;
    }

    /**
     * 是否进行非空判断
     * 
     * @param bool
     *                是否进行非空判断
     */
    public void setIsNotNull(boolean bool) {
        this.isNotNull = bool;
    }

    /**
     * 是否进行空判断
     * 
     * @param bool
     *                是否进行空判断
     */
    public void setIsNull(boolean bool) {
        this.isNull = bool;
    }

    /**
     * 设置比较符
     * 
     * @param operSymbol
     */
    public void setOperSymbol(String operSymbol) {
        this.operSymbol = operSymbol;
    }

    /**
     * 设置对应sql中的字段名称
     * 
     * @param searchName
     *                The name to set.
     */
    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public void setSearchTag(SearchTag tag) {
        this.searchTag = tag;
    }

    public String getLabeltitle() {
        // Null becomes an empty string so callers can print the title without a null check.
        if (null == labeltitle) {
            return "";
        }
        return labeltitle;
    }

    public void setLabeltitle(String labeltitle) {
        this.labeltitle = labeltitle;
    }

}
