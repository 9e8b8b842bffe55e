package net.privatra.web.taglib.util;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.Converter;

/**
 * <p>
 * DATE转换器
 * </p>
 * <p>
 * 将字符串按长度识别格式，转换为java.util.Date、java.sql.Date、java.sql.Time或java.sql.Timestamp
 * </p>
 * 
 */
public final class DateConverter implements Converter {

    /**
     * Standard constructor
     */
    public DateConverter() {
    }

    /**
     * 基本转换器，空值时返回当前时间
     * 
     * @param type 转换信息
     * @param object 待转换对象
     * @return 转换结果
     */
    public Object convert(Class type, Object object) {
        // Non-String values go to the commons-beanutils DateConverter with the same target type.
        // The length rules below apply only to strings. A blank value becomes the current time,
        // which that converter turns into the target type.
        if (object == null || "".equals(object)) {
            object = new Date();
        }
        String result = "";
        if (object instanceof String) {
            result = (String) object;
        } else {
            return new org.apache.commons.beanutils.converters.DateConverter()
                    .convert(type, object);
        }
        // Strings longer than 18 characters are cut to their first 19, so "yyyy-MM-dd
        // HH:mm:ss.SSS" keeps only up to the seconds, except for Timestamp.valueOf, which takes
        // the fractional seconds.
        if (result.length() > 18 && !type.equals(Timestamp.class)) {
            result = result.substring(0, 19);
        }
        if (type.equals(Date.class)) {
            try {
                SimpleDateFormat timeFormator;
                // The pattern is chosen only by length, e.g. 8 is yyyyMMdd and 10 is yyyy-MM-dd.
                // Any length other than 4, 6, 7, 8, 10, 14, 16 or 19 gets the same error as a
                // parse failure.
                switch (result.length()) {
                    case 10:
                        // yyyy-mm-dd => java.util.Date
                        timeFormator = new SimpleDateFormat("yyyy-MM-dd");
                        return timeFormator.parseObject(result);
                    case 8:
                        // yyyymmdd => java.util.Date
                        timeFormator = new SimpleDateFormat("yyyyMMdd");
                        return timeFormator.parseObject(result);
                    case 7:
                        // yyyy-mm => java.util.Date
                        timeFormator = new SimpleDateFormat("yyyy-MM");
                        return timeFormator.parseObject(result);
                    case 4:
                        // yyyy => java.util.Date
                        timeFormator = new SimpleDateFormat("yyyy");
                        return timeFormator.parseObject(result);
                    case 6:
                        // yyyymm => java.util.Date
                        timeFormator = new SimpleDateFormat("yyyyMM");
                        return timeFormator.parseObject(result);
                    case 16:
                        // yyyy-mm-dd hh:mm => java.util.Date
                        timeFormator = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        return timeFormator.parseObject(result);
                    case 14:
                        // yyyymmdd hh:mm => java.util.Date
                        timeFormator = new SimpleDateFormat("yyyyMMdd HH:mm");
                        return timeFormator.parseObject(result);
                    case 19:
                        // yyyy-mm-dd hh:mm:ss => java.util.Date
                        timeFormator = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        return timeFormator.parseObject(result);
                    default:
                        throw new ConversionException(
                                "日期时间格式不合法，请以[yyyy-MM-dd HH:mm:ss] 之内的格式进行提交");
                }
            } catch (ParseException e) {
                throw new ConversionException(
                        "日期时间格式不合法，请以[yyyy-MM-dd HH:mm:ss] 之内的格式进行提交");
            }

        } else if (type.equals(java.sql.Date.class)) {
            try {
                return java.sql.Date.valueOf(result);
            } catch (IllegalArgumentException e) {
                throw new ConversionException("String must be in JDBC format"
                        + " [yyyy-MM-dd] to create a java.sql.Date");
            }
        } else if (type.equals(Time.class)) {
            try {
                return Time.valueOf(result);
            } catch (IllegalArgumentException e) {
                throw new ConversionException("String must be in JDBC format"
                        + " [HH:mm:ss] to create a java.sql.Time");
            }
        } else if (type.equals(Timestamp.class)) {
            try {
                return Timestamp.valueOf(result);
            } catch (IllegalArgumentException e) {
                throw new ConversionException("String must be in JDBC format"
                        + " [yyyy-MM-dd HH:mm:ss.fffffffff] "
                        + "to create a java.sql.Timestamp");
            }
        } else {
            // Target types other than the four date classes give null, not an exception.
            return null;
        }
    }
}
