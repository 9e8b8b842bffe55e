/*
 * Renders a form field as a hidden input followed by readable text, all inside a span. doStartTag
 * takes the raw value from the value attribute or the bound property and writes it into the hidden
 * input. When a collection is named, it scans that collection for the first bean whose key matches
 * and shows that bean's label instead. The text is written either as plain text or, for type
 * "text", through the inherited field rendering under a renamed field. doEndTag clears the state
 * that doStartTag changes.
 */
package net.privatra.web.taglib.html;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import net.privatra.beanutil.PropertyUtilFactory;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;

/**
 * <p>
 * 该标记即用来显示一个默认值,又用来转一个编号为真名字称,还可以输出真名字称.
 * </p>
 * <p>
 * Title: HiddenCollectionTag
 * </p>
 *
 */
public class HiddenCollectionTag extends BaseFieldTag {
    private String collection = null;
    private String labelProperty = null;
    private String labelKey = null;

    /**
     * Only the exact string "false" hides the wrapping span; any other value, including null,
     * leaves it visible.
     */
    private String visible = "true";

    /**
     * The hidden input always carries the raw value. The text after it is the matched label or,
     * when nothing matches or no collection is set, the raw value itself.
     */
    public int doStartTag() throws JspException {
        String results = "";

        if (this.getValue() != null) {
            results = ResponseUtils.filter(this.getValue());
        } else {
            Object value = this.getValueByProperty();
            if (value == null) {
                results = "";
            } else {
                results = ResponseUtils.filter(value.toString());
            }
        }
        StringBuffer hiddenHtml = new StringBuffer("<span");
        if ("false".equals(this.getVisible())) {
            hiddenHtml.append(" style=\"display:none;\"");
        }
        hiddenHtml.append("><input type=\"");
        hiddenHtml.append("hidden\" name=\"");
        hiddenHtml.append(this.getName());
        hiddenHtml.append("\"");
        hiddenHtml.append(" value=\"");
        hiddenHtml.append(results);
        hiddenHtml.append("\">");
        ResponseUtils.write(pageContext, hiddenHtml.toString());
        // The do-while(false) runs once and gives a break target, so a missing collection or a
        // match jumps straight to writing the text.
        do {

            if (this.getCollection() == null) {
                break;
            }
            // A collection name that resolves to no iterator is reported as an error, not treated
            // as an empty list.
            Iterator collIterator = RequestUtils.getIterator(pageContext,
                    collection, null);

            if (collIterator == null) {
                throw new JspException(getMessages().getMessage(
                        LocaleUtils.getCurrentLocale(
                                (HttpServletRequest) pageContext.getRequest()),
                        "optionsTag.iterator", collection.toString()));
            }
            Object bean = null;
            Object value = null;
            Object label = null;
            for (; collIterator.hasNext();) {

                bean = collIterator.next();
                // A key starting with Constants.SYMBOL is evaluated as an OGNL expression without
                // that first character; any other key is read as a plain property.
                if (this.getLabelKey().startsWith(Constants.SYMBOL)) {
                    value = PropertyUtilFactory.getInstance("ognl")
                            .getObjectByKey(bean,
                                    this.getLabelKey().substring(1));
                } else {
                    value = PropertyUtilFactory.getInstance("prop")
                            .getObjectByKey(bean, this.getLabelKey());
                }
                if (value == null)
                    value = "";

                if (this.getLabelProperty() != null) {
                    if (this.getLabelProperty().startsWith(Constants.SYMBOL)) {
                        label = PropertyUtilFactory.getInstance("ognl")
                                .getObjectByKey(bean,
                                        this.getLabelProperty().substring(1));
                    } else {
                        label = PropertyUtilFactory.getInstance("prop")
                                .getObjectByKey(bean, labelProperty);
                    }
                } else {
                    // Without labelProperty, the key's own value serves as the label, so a match
                    // shows the same text as the hidden value.
                    label = value;
                }
                if (label == null)
                    label = "";
                String stringValue = value.toString();
                // Matching ignores case and is done against the already filtered value. For
                // example, a raw value "a1" matches a bean whose key reads "A1", and results
                // becomes that bean's filtered label.
                if (stringValue.equalsIgnoreCase(results)) {
                    results = ResponseUtils.filter(label.toString());
                    break;
                }
            }
        } while (false);
        // For type "text" the field is renamed to its name plus "_TEXT" and given the label as its
        // value, so the visible field posts under a different name than the hidden one.
        if (this.getType() != null && this.getType().equals("text")) {
            this.setName(this.getName() + "_TEXT");
            this.setValue(results);
            super.doStartTag();
        } else {
            ResponseUtils.write(pageContext, results);
        }
        ResponseUtils.write(pageContext, "</span>");
        return (SKIP_BODY);
    }

    /**
     * Clearing value, type and collection after the parent's end processing keeps the value and
     * type set in doStartTag from carrying into the handler's next use.
     */
    public int doEndTag() throws JspException {

        int i = super.doEndTag();
        this.setValue(null);
        this.setType(null);
        this.setCollection(null);
        return i;

    }

    public void release() {
        super.release();
        collection = null;
        labelProperty = null;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getLabelProperty() {
        return labelProperty;
    }

    public void setLabelProperty(String labelProperty) {
        this.labelProperty = labelProperty;
    }

    public String getLabelKey() {
        return labelKey;
    }

    public void setLabelKey(String labelKey) {
        this.labelKey = labelKey;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }
}
