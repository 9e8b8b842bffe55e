/*
 * Builds URLs under the context path for the current skin, named by Style.getStyle(), or default
 * when that is null or empty. getImage and getJS append a file name to the images or js folder.
 * importJavaScriptFile writes script elements, the locale-specific message file first and then the
 * main script. Every method recomputes the skin path, so a change of style shows on the next call.
 */
package net.privatra.web.taglib.util.skin;

import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import net.privatra.skin.Style;
import net.privatra.web.taglib.util.LocaleUtils;

/**
 * 皮肤路径：&lt;上下文&gt;/skins/&lt;Style.getStyle()，默认default&gt;/，其下有images/与js/。
 */
public final class SkinUtils {

    private SkinUtils() {
    }

    /**
     * 当前皮肤路径，以/结尾
     */
    public static String getSkinPath(ServletRequest request) {
        // For example, context path /app with no style gives /app/skins/default/.
        String style = Style.getStyle();
        return ((HttpServletRequest) request).getContextPath() + "/skins/"
                + (style == null || style.length() == 0 ? "default" : style) + "/";
    }

    public static String getImagePath(ServletRequest request) {
        // The folder path has no trailing slash. getImage adds the slash before the name.
        return getSkinPath(request) + "images";
    }

    public static String getImage(ServletRequest request, String name) {
        return getImagePath(request) + "/" + name;
    }

    public static String getJsPath(ServletRequest request) {
        return getSkinPath(request) + "js";
    }

    public static String getJS(ServletRequest request, String name) {
        return getJsPath(request) + "/" + name;
    }

    /**
     * 装入JS文件：有msgSrc时先装入其区域版本（name_区域.js），locale为空时用当前区域；再装入src。
     */
    public static String importJavaScriptFile(HttpServletRequest request, String src, String msgSrc,
            String locale) {
        StringBuffer html = new StringBuffer();
        if (msgSrc != null && msgSrc.length() > 0) {
            if (locale == null || locale.length() == 0) {
                // Locale.toString gives the form language_COUNTRY, for example de_DE.
                Locale current = LocaleUtils.getCurrentLocale(request);
                locale = current.toString();
            }
            // The locale goes before the last dot. For example, msg.js with de_DE gives
            // msg_de_DE.js, lib.min.js gives lib.min_de_DE.js, and msg, with no dot, gives
            // msg_de_DE.
            int dot = msgSrc.lastIndexOf('.');
            String name = dot < 0 ? msgSrc + "_" + locale : msgSrc.substring(0, dot) + "_" + locale
                    + msgSrc.substring(dot);
            html.append(script(request, name));
        }
        // Written after the message script, so the messages are loaded before the main script.
        // With both names empty the result is "".
        if (src != null && src.length() > 0) {
            html.append(script(request, src));
        }
        return html.toString();
    }

    private static String script(HttpServletRequest request, String name) {
        return "<script type=\"text/javascript\" src=\"" + getJS(request, name) + "\"></script>\n";
    }
}
