package net.privatra.web.taglib.util;

/**
 * <p>
 * 版本工厂类
 * </p>
 * 
 */
public class EditionFactory {
    /**
     * 正式版
     */
    public static final String OFFICIAL = "official";

    /**
     * 开发测试版
     */
    public static final String DEVELOP = "develop";

    /**
     * <p>
     * 获取版本校验器
     * </p>
     * 
     * @param edition 版本
     * @return IEdition 版本校验接口
     */
    public static IEdition getEdition(String edition) {

        // Only "official", in any case, selects the serial check, and every other value falls back
        // to DevelopEdition. A null edition throws NullPointerException.
        if (edition.equalsIgnoreCase(OFFICIAL)) {
            return new OfficialEdition();
        } else {
            return new DevelopEdition();
        }
    }
}
