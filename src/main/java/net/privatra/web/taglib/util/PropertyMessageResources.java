/*
 * Looks messages up in the ResourceBundle named by config, loaded through this class's class
 * loader.
 */
package net.privatra.web.taglib.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 从属性文件资源包读取消息
 */
public class PropertyMessageResources extends MessageResources {

    public PropertyMessageResources(MessageResourcesFactory factory, String config, boolean returnNull) {
        super(factory, config, returnNull);
    }

    public String getMessage(Locale locale, String key) {
        try {
            // A null locale falls back to the JVM default. A missing bundle and a missing key both
            // throw MissingResourceException, and both become null so the base class can apply
            // returnNull.
            ResourceBundle bundle = ResourceBundle.getBundle(config,
                    locale == null ? Locale.getDefault() : locale, getClass().getClassLoader());
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
