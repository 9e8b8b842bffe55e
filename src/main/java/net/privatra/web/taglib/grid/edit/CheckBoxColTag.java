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
    CheckBoxCol checkBoxCol = new CheckBoxCol();

    // onclick
    if (getBaseGridTag() instanceof EditGridTag) {
      checkBoxCol.setOnclick(getBaseGridTag().getName() +
                          ".doclickingrid(this)");
    }

    checkBoxCol.setWidth(this.getWidth());
    checkBoxCol.setIndex(this.getIndex());
    checkBoxCol.setXml(getXml());
    checkBoxCol.setDisabled(isDisabled());
    checkBoxCol.setName(getName() == null ? getProperty() : getName());
    checkBoxCol.setProperty(this.getProperty());

    checkBoxCol.setStyle(getStyle());
    checkBoxCol.setStyleClass(getStyleClass());
    checkBoxCol.setTabindex(getTabindex());

    checkBoxCol.setEventHTML(getEventHTML());

    // Prefixes the grid's doclickingrid call to the user's onclick for the event JSON, then puts
    // the user's onclick back, so a reused tag does not add the prefix again.
    String userOnclick = this.onclick;
    this.onclick = getBaseGridTag().getName() + ".doclickingrid(this);" +
        (userOnclick == null ? "" : userOnclick);

    // 事件
    checkBoxCol.setEventJSONObject(toEventJSONObject());
    this.onclick = userOnclick;
    return checkBoxCol;
  }

}
