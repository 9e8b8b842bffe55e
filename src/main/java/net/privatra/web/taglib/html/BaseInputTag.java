/*
 * Adds to BaseHandlerTag the fields that input tags share: the bound property name, an explicit
 * value, and the sizing attributes maxlength, cols, rows and size. All are kept as strings. This
 * class only stores them, and subclasses decide how each is written. release resets the base
 * fields first, then sets these fields to null.
 */
package net.privatra.web.taglib.html;

/**
 * 输入类标签的基类：在BaseHandlerTag之上加入绑定的属性名、值及尺寸等属性。
 */
public abstract class BaseInputTag extends BaseHandlerTag {

  // ------------------------------------------------------------- Properties

  /**
   * bean中对应的属性名
   */
  private String property = null;

  /**
   * 给出时优先于property取得的值
   */
  private String value = null;

  /**
   * Sizing values are stored as the raw attribute strings; nothing here checks that they are
   * numbers.
   */
  private String maxlength = null;

  private String cols = null;

  private String rows = null;

  private String size = null;

  public String getProperty() {
    return property;
  }

  public void setProperty(String property) {
    this.property = property;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getMaxlength() {
    return maxlength;
  }

  public void setMaxlength(String maxlength) {
    this.maxlength = maxlength;
  }

  public String getCols() {
    return cols;
  }

  public void setCols(String cols) {
    this.cols = cols;
  }

  public String getRows() {
    return rows;
  }

  public void setRows(String rows) {
    this.rows = rows;
  }

  public String getSize() {
    return size;
  }

  public void setSize(String size) {
    this.size = size;
  }

  public void release() {
    super.release();
    property = null;
    value = null;
    maxlength = null;
    cols = null;
    rows = null;
    size = null;
  }

}
// end BaseInputTag
