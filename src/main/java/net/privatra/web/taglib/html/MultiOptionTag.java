/*
 * Renders one option inside an enclosing MultiSelectTag and registers it with that select.
 * doEndTag finds the select through the page attribute under Constants.SELECT_KEY. It marks the
 * option selected when the select matches its value, then passes the filter key, display text and
 * value to addDatas.
 */
package net.privatra.web.taglib.html;

import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.ResponseUtils;

/**
 * <p>多选的OPtion选择标记</p>
 * <p>title:MultiOptionTag</p>
 *
 */
public class MultiOptionTag extends OptionTag {

    private static MessageResources messages = MessageResources
            .getMessageResources("net.privatra.web.taglib.util.LocalStrings");

    /**
     * Written as a key attribute on the option and passed to the select along with the option's
     * data.
     */
    private String filterKey = null;

    public String getFilterKey() {
        return filterKey;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public void release() {
        super.release();
        filterKey = null;

    }

    public int doEndTag() throws JspException {

        MultiSelectTag multiSelectTag = (MultiSelectTag) pageContext
                .getAttribute(Constants.SELECT_KEY);
        // Outside a multi-select, nothing is written.
        if (multiSelectTag == null) {
            return EVAL_PAGE;
        }

        StringBuffer results = new StringBuffer();
        results.append("<option value=\"");
        results.append(getValue());
        results.append("\"");
        if (this.filterKey != null) {
            results.append(" key=\"");
            results.append(this.filterKey);
            results.append("\"");
        }
        if (getDisabled()) {
            results.append(" disabled=\"disabled\"");
        }
        // Selection is decided by the enclosing select, not by this tag, so several options can be
        // selected at once.
        if (multiSelectTag.isMatched(getValue())) {
            results.append(" selected=\"selected\"");
        }
        if (this.getStyle() != null) {
            results.append(" style=\"");
            results.append(this.getStyle());
            results.append("\"");
        }
        if (this.getStyleId() != null) {
            results.append(" id=\"");
            results.append(this.getStyleId());
            results.append("\"");
        }
        if (this.getStyleClass() != null) {
            results.append(" class=\"");
            results.append(this.getStyleClass());
            results.append("\"");
        }

        results.append(">");

        // When text() is null the value doubles as the display text, both in the option and in
        // what addDatas receives.
        String endText = text();
        if (endText == null) {

            results.append(this.getValue());
        } else {
            results.append(endText);

        }
        results.append("</option>");

        if (endText == null) {
            multiSelectTag.addDatas(filterKey, this.getValue(), this.getValue());
        } else {
            multiSelectTag.addDatas(filterKey, endText, this.getValue());
        }

        ResponseUtils.write(pageContext, results.toString());
        return EVAL_PAGE;
    }

}
