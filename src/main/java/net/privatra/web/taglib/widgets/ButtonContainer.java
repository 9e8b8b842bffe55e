package net.privatra.web.taglib.widgets;

/**
 * A panel (TagContainer or DivContainer) that collects the markup of its nested ContainButtonTags.
 */
public interface ButtonContainer {
  String getButtionStr();

  void setButtionStr(String string);
}
