/*
 * Loads Global.properties once, when the class is initialized, and serves its keys through
 * getString.
 */
package net.privatra.web.taglib.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 全局配置：读取类路径上的 Global.properties。
 */
public final class Global {

    private static final Properties PROPS = new Properties();

    static {
        // A relative name is resolved in the package of Global, not at the root of the classpath.
        // An IOException while loading makes class initialization fail with
        // ExceptionInInitializerError.
        InputStream in = Global.class.getResourceAsStream("Global.properties");
        try {
            PROPS.load(in);
            in.close();
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Global() {
    }

    /**
     * 取得配置值，没有此键时返回null
     */
    public static String getString(String key) {
        return PROPS.getProperty(key);
    }
}
