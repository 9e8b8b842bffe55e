/*
 * Picks the locale for messages. The form without arguments always returns the JVM default. The
 * request form tries, in order, the Locale stored in the session under Constants.LOCALE, then the
 * request's locale, then the JVM default.
 */
package net.privatra.web.taglib.util;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 取得当前区域
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    public static Locale getCurrentLocale() {
        return Locale.getDefault();
    }

    /**
     * HtmlTag 保存在会话中的区域，否则请求的区域，否则默认区域
     */
    public static Locale getCurrentLocale(HttpServletRequest request) {
        // getSession(false) reads an existing session only, so asking for the locale never creates
        // one.
        HttpSession session = request.getSession(false);
        Locale locale = session == null ? null : (Locale) session.getAttribute(Constants.LOCALE);
        if (locale == null) {
            locale = request.getLocale();
        }
        return locale == null ? Locale.getDefault() : locale;
    }
}
