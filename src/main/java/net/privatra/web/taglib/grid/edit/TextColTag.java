/*
 * Tag handler for a text column in an editable grid. It copies its attributes into a new TextCol
 * on each getColObject call and supplies the blur and focus handlers plus the disabled and
 * readonly attributes for the input. defaultValue is the only attribute it adds, and release
 * clears it after the parent's cleanup.
 */
package net.privatra.web.taglib.grid.edit;

import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.grid.ColTag;
import net.privatra.web.taglib.util.Global;

public class TextColTag extends ColTag {
    private String defaultValue = null;

    /**
     * 覆盖父类的release方法，释放属性占用的空间
     *
     */
    @Override
    public void release() {
        super.release();

        defaultValue = null;
    }

    /*
     *
     * @see net.privatra.web.taglib.grid.ColTag#getColObject()
     */
    @Override
    public Col getColObject() {
        // A fresh TextCol per call, so a reused tag hands each column its own object.
        TextCol col = new TextCol();

        col.setWidth(getWidth());
        col.setIndex(getIndex());

        col.setXml(getXml());

        // 当前name的默认值为property值（不写回标签，复用的标签不会留下前一列的name）
        col.setName(getName() == null ? getProperty() : getName());

        col.setProperty(getProperty());

        col.setStyle(getStyle());
        col.setStyleClass(getStyleClass());

        col.setMaxlength(getMaxlength());
        col.setTabindex(getTabindex());
        col.setEventHTML(getEventHTML());

        //设置指定的默认值
        col.setDefaultValue(defaultValue);

        col.setEventJSONObject(toEventJSONObject());

        return col;
    }

    /*
    *
    * @see net.privatra.web.taglib.grid.ColTag#prepareFocusEvents(StringBuffer handlers)
    */
    @Override
    protected void prepareFocusEvents(StringBuffer handlers) {
        // Focus CSS class name comes from the web.taglib.editgrid.txtfocusCss setting.
        String focuscss = Global.getString("web.taglib.editgrid.txtfocusCss");

        // onblur always clears className first; a user onblur script, when set, runs after that
        // reset.
        if (onblur != null) {
            handlers.append(" onblur=");
            handlers.append("\"this.className='';");
            handlers.append(getOnblur());
            handlers.append("\"");
        } else {
            handlers.append(" onblur=");
            handlers.append("\"this.className='';");
            handlers.append("\"");
        }

        // Read-only inputs get a focus handler that only clears className, and any user onfocus
        // script is dropped; e.g. readonly TRUE with onfocus f() gives
        // onfocus="this.className='';".
        if ((onfocus != null) && !"true".equalsIgnoreCase(readonly)) {
            handlers.append(" onfocus=\"this.className='" + focuscss + "';");
            handlers.append(getOnfocus());
            handlers.append("\"");
        } else if (!"true".equalsIgnoreCase(readonly)) {
            handlers.append(" onfocus=\"this.className='" + focuscss + "';");
            handlers.append("\"");
        } else {
            handlers.append(" onfocus=");
            handlers.append("\"this.className='';");
            handlers.append("\"");
        }

        // Unlike the null-safe readonly checks above, disabled and readonly are dereferenced
        // directly here, so both must be non-null when this runs.
        if (disabled.equalsIgnoreCase("true")) {
            handlers.append(" disabled=\"disabled\"");
        }

        if (readonly.equalsIgnoreCase("true")) {
            handlers.append(" readonly=\"readonly\"");
        }
    }

    /**
     *@return 返回 defaultValue。
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * @param string 要设置的 defaultValue。
     */
    public void setDefaultValue(String string) {
        defaultValue = string;
    }
}
