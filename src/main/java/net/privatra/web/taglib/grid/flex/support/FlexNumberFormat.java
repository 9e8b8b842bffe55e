/*
 * Formats a numeric string according to dataType. Currency and percent use the default-locale
 * NumberFormat instances, while double builds a DecimalFormat pattern from digit and separator.
 * setFormat parses a spec such as 2#, into digit 2 and separator ','; it acts only when dataType
 * is double, so setDataType must come first. Any other dataType, including the default "date",
 * makes format throw.
 */
package net.privatra.web.taglib.grid.flex.support;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.StringTokenizer;

import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.WbBaseRuntimeException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Title: Web标签库</p>
 * <p>Description:处理WebBuilder标签属性值中的数字千分位格式</p>
 */
public class FlexNumberFormat implements IFormat {
	private Log log=LogFactory.getLog(FlexNumberFormat.class);
    private static MessageResources messages=MessageResources.getMessageResources(
            "net.privatra.web.taglib.util.LocalStrings");
    public static final String CURRENCY="currency";
    public static final String PERCENT="percent";
    public static final String DOUBLE="double";
    public String dataType="date";
    public String format=null;
    public char separator;
    public int digit;

    public String format(String str) {
        if (dataType.equalsIgnoreCase(FlexNumberFormat.CURRENCY)) {
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance();

            // new Double throws NumberFormatException when str is not a number, or
            // NullPointerException when it is null, in every branch.
            return numberFormat.format(new Double(str));
        }

        if (dataType.equalsIgnoreCase(FlexNumberFormat.PERCENT)) {
            NumberFormat numberFormat = NumberFormat.getPercentInstance();

            // The percent instance multiplies by 100, so 0.25 becomes 25%.
            return numberFormat.format(new Double(str));
        }

        if (dataType.equalsIgnoreCase(FlexNumberFormat.DOUBLE)) {
            DecimalFormat decimalFormat = new DecimalFormat();
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();

            // A separator of '\0', the char default, means setFormat saw no separator, so the
            // locale's grouping symbol stays and the patterns below drop grouping.
            if (this.getSeparator() != '\0') {
                symbols.setGroupingSeparator(this.getSeparator());
                
                
            }

            decimalFormat.setDecimalFormatSymbols(symbols);

            String pattern = "";

            // Builds one 0 per digit; a digit of zero or below leaves the string empty and selects
            // the integer patterns.
            for (int i = 0; i < this.getDigit(); i++) {
                pattern = "0" + pattern;
            }

            if (this.getDigit() > 0) {
                if (this.getSeparator() != '\0') {
                    pattern = "#,##0." + pattern;
                } else {
                    pattern = "###0." + pattern;
                }
            } else {
                if (this.getSeparator() != '\0') {
                    pattern = "#,##0";
                } else {
                    pattern = "###0";
                }
            }

            // Example: digit 2 and separator ',' give #,##0.00, so 1234.5 prints as 1,234.50 where
            // the decimal separator is '.'; digit 0 with no separator gives ###0.
            decimalFormat.applyPattern(pattern);

            return decimalFormat.format(new Double(str));
        }

        throw new WbBaseRuntimeException(messages.getMessage(
                LocaleUtils.getCurrentLocale(), "identify.type" + dataType));
    }

    public String getDataType() {
        return dataType;
    }

    public String getFormat() {
        return format;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    //decimal number format
    public void setFormat(String pattern) {
        if (this.getDataType().equalsIgnoreCase(FlexNumberFormat.DOUBLE)) {
            if (pattern.indexOf('#') == -1) {
                throw new WbBaseRuntimeException(messages.getMessage(
                        LocaleUtils.getCurrentLocale(), "format.separator",
                        pattern, "#"));
            }

            StringTokenizer st = new StringTokenizer(pattern, "#");

            try {
                // The text before the first # must be an integer, and since StringTokenizer skips
                // a leading #, a spec like #, leaves , as the first token and fails here.
                this.setDigit(Integer.parseInt(st.nextToken()));
            } catch (Exception e) {
                throw new WbBaseRuntimeException(messages.getMessage(
                        LocaleUtils.getCurrentLocale(), "format.digit.before",
                        pattern));
            }

            try {
                if (st.hasMoreTokens()) {
                    // Only the first character of the second token is used, and with no second
                    // token the separator keeps its earlier value.
                    this.setSeparator(st.nextToken().charAt(0));
                }
            } catch (Exception e) {
                throw new WbBaseRuntimeException(messages.getMessage(
                        LocaleUtils.getCurrentLocale(), "format.digit.after",
                        pattern));
            }

            this.format = pattern;
        }
    }

    public int getDigit() {
        return digit;
    }

    public char getSeparator() {
        return separator;
    }

    public void setDigit(int digit) {
        this.digit = digit;
    }

    public void setSeparator(char separator) {
        this.separator = separator;
    }
}
