/*
 * Turns the attributes of a radio column tag into a RadioCol model for the grid. getColObject
 * copies the column settings inherited from FlexGridColTag plus the checked property, checked
 * position and disabled flag, and adds the primary-key value from GridInfo when the request
 * carries one.
 */
package net.privatra.web.taglib.grid.flex.tags;

import java.util.Collection;

import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.grid.flex.QueryTool;
import net.privatra.web.taglib.grid.flex.model.GridInfo;
import net.privatra.web.taglib.grid.flex.model.RadioCol;
import net.privatra.web.taglib.util.RequestUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RadioColTag extends FlexGridColTag {

    private static Log log = LogFactory.getLog(RadioColTag.class);
    /**
     * Copied unchanged to the RadioCol together with isCheckedPosition.
     */
    private String isCheckedProperty;
    private int isCheckedPosition;
    private boolean disabled;


    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Builds a new RadioCol on each call, so changing the returned object does not touch the tag.
     */
    public Col getColObject() throws JspException {
        RadioCol col = new RadioCol();
        col.setPosition(position);
        col.setIsCheckedPosition(isCheckedPosition);
        col.setWidth(getWidth());
        col.setIndex(getIndex());
        col.setXml(getXml());
        col.setDisabled(isDisabled());
        col.setStyle(getStyle());
        col.setStyleClass(getStyleClass());
        col.setType(getType());
        col.setFormat(getFormat());
        col.setProperty(getProperty());
        col.setIsCheckedProperty(isCheckedProperty);
        col.setName(getName());
        col.setEnumKey(getEnumKey());
        col.setEnumValue(getEnumValue());
        col.setEventJSONObject(this.toEventJSONObject());
        col.setEventHTML(getEventHTML());
        // Only columns whose type is enum, compared ignoring case, load the collection named by
        // enumCollection from the page context; other types leave it unset.
        if (getType() != null && getType().equalsIgnoreCase("enum")) {
            String enumCollection = getEnumCollection();
            Collection collection = (Collection) RequestUtils.getCollection(
                    pageContext, enumCollection, null);
            col.setEnumColleciton(collection);
        }
        // 与CheckBoxColTag相同, 请求中带GridInfo时选中的主键值
        GridInfo gridInfo = new QueryTool(pageContext.getRequest()).getGridInfo();
        // Without GridInfo in the request the primary-key value is left unset on the column.
        if (gridInfo != null)
            col.setPrimaryKeyValue(gridInfo.getPrimaryKeyValue());
        return col;
    }

    public int getIsCheckedPosition() {
        return isCheckedPosition;
    }

    public String getIsCheckedProperty() {
        return isCheckedProperty;
    }

    public void setIsCheckedPosition(int isCheckedPosition) {
        this.isCheckedPosition = isCheckedPosition;
    }

    public void setIsCheckedProperty(String isCheckedProperty) {
        this.isCheckedProperty = isCheckedProperty;
    }
}
