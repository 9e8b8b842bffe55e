/*
 * Builds display strings for tags from bean properties. getTextByPropety merges '#'-separated
 * property names into '#'-separated text pieces, and getHideValue joins several values with '#'.
 * Both resolve each name through getValueByProperty, which picks an OGNL or plain property reader
 * by the name's leading symbol and joins array values with commas. getTrueOrFalse turns a flag
 * string into "true" or "false".
 */
package net.privatra.web.taglib.util;

import java.util.StringTokenizer;

import net.privatra.beanutil.PropertyUtilFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * 提供给其他的Tag调用的工具类。
 * </p>
 * 
 */
public final class WbPropertyTool {

    private WbPropertyTool() {}

    /**
     * <p>
     * 日志
     * </p>
     */
    private static Log log = LogFactory.getLog(WbPropertyTool.class);

    private static MessageResources messages = MessageResources
            .getMessageResources("net.privatra.web.taglib.util.LocalStrings");

    /**
     * <p>
     * 通过属性的名字，得到属性的值
     * </p>
     * 注意：得到的值是String类型
     * 
     * @param object Object(可以是form,或者vo)
     * @param property property
     * @param content <code>body</code>显示之前要处理的文本（或者是字符转换的一些方式）
     * @return String 返回字符类型
     */
    public static String getTextByPropety(Object object, String property, String content) {
        // With no property there is nothing to look up, so the content is returned as given, even
        // when it is null.
        if (property == null || property.equals("")) {
            return content;
        }

        StringBuffer bs = new StringBuffer();

        if (property != null && !property.equals("")) {
            // A null bean with a property to read is an error: the localized getter.property
            // message naming the property is logged and thrown.
            if (object == null) {

                String message = messages.getMessage(LocaleUtils.getCurrentLocale(),
                        "getter.property", property);
                RuntimeException exception = new RuntimeException(message);

                log.error(message);

                throw exception;
            }

            // Without content the whole property is read as one name, so "a#b" is not split here.
            if (content == null || content.equals("")) {
                return getValueByProperty(object, property);
            }

            // StringTokenizer drops empty tokens, so a leading '#' would shift every text piece
            // one place. Property "w" with content "#kg" would give "kg5"; padded it gives " 5kg",
            // with one leading space.
            if (content.indexOf("#") == 0) {
                content = " " + content;
            }

            // Text pieces and names alternate. Property "name#age" with content "Name:#,Age:#."
            // gives "Name:" + name + ",Age:" + age + ".", and the trailing piece is added after
            // the loop. A name without a text piece left gets an empty one.
            StringTokenizer st1 = new StringTokenizer(property, "#");
            StringTokenizer st2 = new StringTokenizer(content, "#");

            String name = "";
            String text = "";

            while (st1.hasMoreTokens()) {
                name = st1.nextToken();
                text = st2.hasMoreTokens() ? st2.nextToken() : "";

                bs.append(text);

                if (name != null && !name.equals("")) {
                    bs.append(getValueByProperty(object, name));
                }
            }
            // Only one trailing text piece is added; if content has more pieces than names plus
            // one, the rest are not output.
            if (st2.hasMoreTokens()) {
                bs.append(st2.nextToken());
            }
        }

        return bs.toString();
    }

    /**
     * 获取隐藏值
     * @param hidden 隐藏值
     * @param object 待获取的对象
     * @return 结果
     */
    public static String getHideValue(String hidden, Object object) {
        StringBuffer bs = new StringBuffer();
        String rtn = "";

        if (hidden == null || hidden.equals("")) {
            return rtn;
        }

        if (hidden.indexOf("#") == 0) {
            hidden = " " + hidden;
        }

        StringTokenizer st2 = new StringTokenizer(hidden, "#");

        String name = "";

        // Each value is followed by '#', and the final '#' is cut afterwards; names "id#code" with
        // values 7 and A give "7#A".
        while (st2.hasMoreTokens()) {
            name = st2.nextToken();
            if (name != null && !name.equals("")) {
                bs.append(getValueByProperty(object, name));
            }
            bs.append("#");
        }

        rtn = bs.toString();
        if (rtn.endsWith("#")) {
            rtn = rtn.substring(0, rtn.length() - 1);
        }
        return rtn;
    }

    /**
     * 判断值是否为真或者假
     * @param value 待判断值
     * @return 结果
     */
    public static String getTrueOrFalse(String value) {
        // Any case of "true", or an integer of 1 or more such as "2", gives "true"; "0", "-3",
        // "yes", "1.0" and anything else unparsable give "false".
        String result = "false";
        if (value == null) {
            return "false";
        }
        if (value.equalsIgnoreCase("true")) {
            return "true";
        }

        try {
            if (Integer.parseInt(value) >= 1) {
                result = "true";
            }
        } catch (Exception ex) {
            result = "false";
        }
        return result;
    }

    /**
     * 根据名字提取相关值
     * @param bean 待提取对象
     * @param propertyName 名字
     * @return 结果
     */
    public static String getValueByProperty(Object bean, String propertyName) {
        // A name starting with Constants.SYMBOL is read as an OGNL expression with its first
        // character removed; other names go through the "prop" reader.
        if (propertyName.startsWith(Constants.SYMBOL)) {
            return PropertyUtilFactory.getInstance("ognl").getValueByKey(
                    bean, propertyName.substring(1));
        } else {
            // The raw object is fetched here only to detect arrays; a non-array value is read a
            // second time, as a string, by the same reader.
            Object value = PropertyUtilFactory.getInstance("prop")
                    .getObjectByKey(bean,
                            propertyName);
            // Array values, primitive ones too, are joined with commas instead of using the
            // getter's own string form.
            if (value != null && value.getClass().isArray()) {
                Object[] objs = new Object[java.lang.reflect.Array.getLength(value)];
                for (int i = 0; i < objs.length; i++) {
                    objs[i] = java.lang.reflect.Array.get(value, i);
                }
                return getStringOfArray(objs);
            }
            return PropertyUtilFactory.getInstance("prop").getValueByKey(bean,
                    propertyName);
        }
    }

    /**
     * 提起一个数组成一个String，用逗号分隔开
     * @param objs 待转换数据
     * @return 结果
     */
    private static String getStringOfArray(Object[] objs) {
        if (objs == null) {
            return null;
        }
        if (objs.length > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < objs.length; i++) {
                sb.append(String.valueOf(objs[i])).append(",");
            }
            // The trailing comma is cut, so {1, null} gives "1,null", and an empty array gives "".
            return sb.substring(0, sb.length() - 1);
        } else {
            return "";
        }
    }
}
