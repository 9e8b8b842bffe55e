package net.privatra.web.taglib.util.skin;

/**
 * <p>获取皮肤相关内容接口</p>
 */
public interface Skin {
  /**
   * 取得当前skin的gif图片路径
   * @param name String 文件名
   * @return String 全路径
   */

  public String getImage(String name);

  /**
   * 取得当前skin的js路径
   * @param name String 文件名
   * @return String 全路径
   */

  public String getJS(String name);

  /**
   * 取得当前skin的css路径
   * @param name String 文件名
   * @return String 全路径
   */

  public String getCSS(String name);

  /**
   * 取得当前skin的路径
   * @return String 全路径
   */
  public String getSkinPath();

  /**
   * 获取基于当前上下文外部res的路径
   * @param reditectpage String 目的app名
   * @param name String　文件名
   * @return String　全路径
   */

  public String getRes(String reditectpage, String name);

  /**
   * 当前skin css文件路径
   * @return String 全路径
   */
  public String getCSSPath();

  /**
   * 当前skin js文件路径
   * @return String 全路径
   */
  public String getJSPath();

  /**
   * 当前skin images文件夹路径
   * @return String 全路径
   */
  public String getImagePath();

  /**
   * 得到应用根文件路径
   * @return String 全路径
   */
  public String getRootUrl();

  /**
   * 获取输出到JS的xml文件，可以由客户端JSI18NTag动态国际化
   * @param name String 文件名
   * @return String　全路径
   */
  public String getMsgJS(String name);

}
