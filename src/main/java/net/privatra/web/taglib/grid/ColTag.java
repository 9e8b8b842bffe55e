package net.privatra.web.taglib.grid;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.privatra.web.taglib.grid.edit.HeadCell;
import net.privatra.web.taglib.grid.edit.HideCell;
import net.privatra.web.taglib.grid.edit.MultiHeadCell;
import net.privatra.web.taglib.grid.edit.SumCell;
import net.privatra.web.taglib.html.BaseHandlerTag;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the grid column tags. A column tag finds its grid under the BASEGRIDTAG page attribute
 * and hands the grid a head cell, a Col and a sum cell built from its attributes.
 * readonly and disabled are kept as the strings "true"/"false", as the subclasses compare them.
 */
public abstract class ColTag extends BodyTagSupport {

    private static Log log = LogFactory.getLog(ColTag.class);

    /** the messages that use LocalStrings.properties */
    private static MessageResources messages =
        MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");

    protected String name = null;
    protected String property = null;
    protected String width = null;
    protected String caption = null;
    protected String readonly = "false";
    protected String disabled = "false";
    protected String onblur = null;
    protected String onfocus = null;
    protected String onclick = null;

    private String index = null;
    private String xml = null;
    private String style = null;
    private String styleClass = null;
    private String tabindex = null;
    private String maxlength = null;
    private String onchange = null;

    /** The grid this column belongs to; set in doStartTag. */
    private BaseGridTag baseGridTag = null;

    private JspException exception = null;

    /**
     * Builds the Col object the grid renders for this column.
     */
    public abstract Col getColObject() throws JspException;

    /**
     * Finds the enclosing grid under the BASEGRIDTAG page attribute, or fails with the localized
     * ColTag.BaseGridTag message.
     */
    public int doStartTag() throws JspException {
        baseGridTag = (BaseGridTag) pageContext.getAttribute(Constants.BASEGRIDTAG_KEY);
        if (baseGridTag == null) {
            exception = new JspException(messages.getMessage(
                    LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()),
                    "ColTag.BaseGridTag"));
            log.error("ColTag.BaseGridTag:" + exception.toString());
            throw exception;
        }
        return EVAL_BODY_BUFFERED;
    }

    /**
     * Widens an enclosing multi-head cell by one, then registers the head cell, the column and the
     * sum cell with the grid found in doStartTag. A tag that registered itself some other way (the
     * flex columns, which keep their own grid) has no baseGridTag and is not registered again.
     */
    public int doEndTag() throws JspException {
        MultiHeadCell mhCol = (MultiHeadCell) pageContext.getAttribute(Constants.MULTIHEADCOL_KEY);
        if (mhCol != null) {
            mhCol.setColspan(mhCol.getColspan() + 1);
        }
        if (baseGridTag != null) {
            baseGridTag.addHeadCellObject(getHeadCellObject());
            baseGridTag.addColObject(getColObject());
            baseGridTag.addSumCellObject(getSumCellObject());
        }
        return EVAL_PAGE;
    }

    public void release() {
        super.release();
        name = null;
        property = null;
        width = null;
        caption = null;
        readonly = "false";
        disabled = "false";
        onblur = null;
        onfocus = null;
        onclick = null;
        index = null;
        xml = null;
        style = null;
        styleClass = null;
        tabindex = null;
        maxlength = null;
        onchange = null;
        baseGridTag = null;
        exception = null;
    }

    /**
     * Head cell showing the caption, one column wide.
     */
    public Cell getHeadCellObject() {
        HeadCell headCell = new HeadCell();
        headCell.setValue(caption);
        headCell.setName(getName());
        headCell.setWidth(width);
        headCell.setColspan(1);
        return headCell;
    }

    /**
     * Empty sum cell, one column wide.
     */
    public Cell getSumCellObject() throws JspException {
        SumCell sumCell = new SumCell();
        sumCell.setWidth(width);
        sumCell.setColspan(1);
        return sumCell;
    }

    /**
     * Hidden cell used in the head and sum rows of a hidden column; width "0" like the column.
     */
    public Cell getHideCellObject() {
        HideCell hideCell = new HideCell();
        hideCell.setName(getName());
        hideCell.setWidth("0");
        hideCell.setColspan(1);
        return hideCell;
    }

    /**
     * The event attributes as HTML text, each starting with a space.
     */
    public String getEventHTML() {
        StringBuffer handlers = new StringBuffer();
        BaseHandlerTag.append(handlers, "onclick", onclick);
        BaseHandlerTag.append(handlers, "onchange", onchange);
        prepareFocusEvents(handlers);
        return handlers.toString();
    }

    /**
     * The user's event handlers keyed by event name; unset ones are left out.
     */
    public JSONObject toEventJSONObject() {
        JSONObject result = new JSONObject();
        try {
            result.put("onclick", onclick);
            result.put("onchange", onchange);
            result.put("onblur", onblur);
            result.put("onfocus", onfocus);
        } catch (JSONException e) {
            log.error("toEventJSONObject:" + e.toString());
        }
        return result;
    }

    /**
     * onblur, onfocus, and the disabled and readonly flags. Subclasses add their focus style here.
     */
    protected void prepareFocusEvents(StringBuffer handlers) {
        BaseHandlerTag.append(handlers, "onblur", onblur);
        BaseHandlerTag.append(handlers, "onfocus", onfocus);
        if ("true".equalsIgnoreCase(disabled)) {
            handlers.append(" disabled=\"disabled\"");
        }
        if ("true".equalsIgnoreCase(readonly)) {
            handlers.append(" readonly=\"readonly\"");
        }
    }

    public MessageResources getMessages() {
        return messages;
    }

    public BaseGridTag getBaseGridTag() {
        return baseGridTag;
    }

    public void setBaseGridTag(BaseGridTag baseGridTag) {
        this.baseGridTag = baseGridTag;
    }

    public JspException getException() {
        return exception;
    }

    public void setException(JspException exception) {
        this.exception = exception;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getStyleClass() {
        return styleClass;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public String getTabindex() {
        return tabindex;
    }

    public void setTabindex(String tabindex) {
        this.tabindex = tabindex;
    }

    public String getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    public String getReadonly() {
        return readonly;
    }

    public void setReadonly(String readonly) {
        this.readonly = readonly;
    }

    public String getOnblur() {
        return onblur;
    }

    public void setOnblur(String onblur) {
        this.onblur = onblur;
    }

    public String getOnfocus() {
        return onfocus;
    }

    public void setOnfocus(String onfocus) {
        this.onfocus = onfocus;
    }

    public String getOnchange() {
        return onchange;
    }

    public void setOnchange(String onchange) {
        this.onchange = onchange;
    }

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }
}
