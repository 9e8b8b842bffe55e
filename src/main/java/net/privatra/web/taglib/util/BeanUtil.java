/*
 * Fills a bean's properties from a map, such as request parameters, through one shared
 * commons-beanutils BeanUtilsBean built once in the static block. One DateConverter handles the
 * four date and time types, and UploadFileConverter handles UploadFile values. Other types use the
 * converters that ConvertUtilsBean registers itself.
 */
package net.privatra.web.taglib.util;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import net.privatra.web.upload.UploadFile;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.ConvertUtilsBean;

/**
 * 用请求参数填充Bean，日期与上传文件由本库的转换器转换。
 */
public final class BeanUtil {

    private static final BeanUtilsBean BEAN_UTILS;

    static {
        // A private ConvertUtilsBean, so these registrations stay out of the process-wide
        // ConvertUtils defaults.
        ConvertUtilsBean convert = new ConvertUtilsBean();
        DateConverter dateConverter = new DateConverter();
        convert.register(dateConverter, java.util.Date.class);
        convert.register(dateConverter, java.sql.Date.class);
        convert.register(dateConverter, java.sql.Time.class);
        convert.register(dateConverter, java.sql.Timestamp.class);
        convert.register(new UploadFileConverter(), UploadFile.class);
        BEAN_UTILS = new BeanUtilsBean(convert);
    }

    private BeanUtil() {
    }

    public static void populate(Object bean, Map properties)
            throws IllegalAccessException, InvocationTargetException {
        BEAN_UTILS.populate(bean, properties);
    }
}
