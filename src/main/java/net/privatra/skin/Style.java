/*
 * Holds a single skin style string in a static field, shared process-wide, that any caller can
 * read or replace.
 */
package net.privatra.skin;

public class Style {
    /**
     * 当前系统采用的皮肤风格
     */
    public static String style;

    public static String getStyle() {
        return style;
    }

    public static void setStyle(String style) {
        Style.style = style;
    }
}
