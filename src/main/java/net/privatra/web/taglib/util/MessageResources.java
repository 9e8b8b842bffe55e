/*
 * Base class for message lookup by locale. Subclasses supply the raw lookup getMessage(Locale,
 * String), and the overloads here add missing-key handling and argument filling with
 * MessageFormat. returnNull, taken from the constructor, decides what a missing key yields. The
 * overloads without a locale use the JVM default locale, not the request's.
 */
package net.privatra.web.taglib.util;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * 消息资源：按区域取得消息文本，参数按 MessageFormat 的方式填入。
 */
public abstract class MessageResources {

    protected String config;

    protected MessageResourcesFactory factory;

    protected boolean returnNull;

    public MessageResources(MessageResourcesFactory factory, String config, boolean returnNull) {
        this.factory = factory;
        this.config = config;
        this.returnNull = returnNull;
    }

    public static MessageResources getMessageResources(String config) {
        return new PropertyMessageResourcesFactory().createResources(config);
    }

    /**
     * 取得指定区域下键的文本，没有时返回null
     */
    public abstract String getMessage(Locale locale, String key);

    public String getMessage(Locale locale, String key, Object[] args) {
        String text = getMessage(locale, key);
        if (text == null) {
            // A missing key gives null if returnNull is set, otherwise the marked key. For
            // example, key x.y gives ???x.y???.
            return returnNull ? null : "???" + key + "???";
        }
        // Single quotes are doubled before formatting because MessageFormat treats ' as a quote.
        // For example, "it's {0}" with "Tom" gives "it's Tom". With null args the text is returned
        // unformatted, so "{0}" stays literal.
        return args == null ? text : new MessageFormat(text.replaceAll("'", "''"), locale).format(args);
    }

    public String getMessage(Locale locale, String key, Object arg0) {
        return getMessage(locale, key, new Object[] {arg0});
    }

    public String getMessage(Locale locale, String key, Object arg0, Object arg1) {
        return getMessage(locale, key, new Object[] {arg0, arg1});
    }

    public String getMessage(Locale locale, String key, Object arg0, Object arg1, Object arg2) {
        return getMessage(locale, key, new Object[] {arg0, arg1, arg2});
    }

    public String getMessage(String key) {
        // The cast chooses the array overload with no arguments, so the text is not passed through
        // MessageFormat.
        return getMessage(LocaleUtils.getCurrentLocale(), key, (Object[]) null);
    }

    public String getMessage(String key, Object arg0) {
        return getMessage(LocaleUtils.getCurrentLocale(), key, arg0);
    }
}
