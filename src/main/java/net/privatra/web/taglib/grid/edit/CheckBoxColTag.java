package net.privatra.web.taglib.grid.edit;

import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.grid.ColTag;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Title: 复选框列的标签</p>
 *
 * For CheckBoxCol
 */
public class CheckBoxColTag
    extends ColTag {

  private boolean disabled;

  private static Log log = LogFactory.getLog(CheckBoxColTag.class);

  public CheckBoxColTag() {
  }

  public boolean isDisabled() {
    return disabled;
  }

  public void setDisabled(boolean disabled) {
    this.disabled = disabled;
  }

  /**
   * Builds a new CheckBoxCol on each call from the tag's attributes. The name falls back to the
   * property when it is unset.
   */
  public Col getColObject() {
    CheckBoxCol radioCol = new CheckBoxCol();

    // onclick
    if (getBaseGridTag() instanceof EditGridTag) {
      radioCol.setOnclick(getBaseGridTag().getName() +
                          ".doclickingrid(this)");
    }

    radioCol.setWidth(this.getWidth());
    radioCol.setIndex(this.getIndex());
    radioCol.setXml(getXml());
    radioCol.setDisabled(isDisabled());
    radioCol.setName(getName() == null ? getProperty() : getName());
    radioCol.setProperty(this.getProperty());

    radioCol.setStyle(getStyle());
    radioCol.setStyleClass(getStyleClass());
    radioCol.setTabindex(getTabindex());

    radioCol.setEventHTML(getEventHTML());

    // Prefixes the grid's doclickingrid call to the user's onclick for the event JSON, then puts
    // the user's onclick back, so a reused tag does not add the prefix again.
    String userOnclick = this.onclick;
    this.onclick = getBaseGridTag().getName() + ".doclickingrid(this);" +
        (userOnclick == null ? "" : userOnclick);

    // 事件
    radioCol.setEventJSONObject(toEventJSONObject());
    this.onclick = userOnclick;
    return radioCol;
  }

}
