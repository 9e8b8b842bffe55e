package net.privatra.web.taglib.html;

/**
 * 输出一个单选框：&lt;input type="radio" name="…" value="…"&gt;
 */
public class RadioTag extends CheckboxTag {

  public RadioTag() {
    type = "radio";
  }

}
// end RadioTag
