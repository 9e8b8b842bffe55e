/*
 * Stand-in for the maker's date helper (net.privatra.util.DateUtil), which is not available.
 */
package net.privatra.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {

    private DateUtil() {
    }

    /**
     * Formats the date with the pattern.
     */
    public static String parse(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
