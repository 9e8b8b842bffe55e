/*
 * Finds named objects in the JSP scopes and reads properties from them. The three-argument lookup
 * resolves the object in one scope or in all scopes. The four-argument lookup then reads a
 * property through the "prop" or "ognl" utility, depending on the Constants.SYMBOL prefix.
 * getCollection and getIterator fall back to a default name and, for the iterator, convert through
 * CollectionTool. Error texts come from getMessage, which uses its own resources and falls back to
 * a given description.
 */
package net.privatra.web.taglib.util;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import net.privatra.beanutil.PropertyUtilFactory;

/**
 * 在页面各作用域中查找对象
 */
public final class RequestUtils {

    /**
     * The order matches the PageContext scope constants 1 to 4, so index i maps to scope i + 1.
     */
    private static final String[] SCOPES = {"page", "request", "session", "application"};

    private static final MessageResources RESOURCES;

    static {
        MessageResourcesFactory factory = new PropertyMessageResourcesFactory();
        // With returnNull set, a missing key yields null, so getMessage can return its desc
        // instead of a ???key??? text.
        factory.setReturnNull(true);
        RESOURCES = factory.createResources(Constants.PACKAGE + ".LocalStrings");
    }

    private RequestUtils() {
    }

    /**
     * 按名字查找对象；scope为null时依次查找各作用域，找不到时返回null
     */
    public static Object lookup(PageContext pageContext, String name, String scope) throws JspException {
        if (name == null) {
            return null;
        }
        if (scope == null) {
            // findAttribute checks page, request, session and application in that order and
            // returns the first match.
            return pageContext.findAttribute(name);
        }
        for (int i = 0; i < SCOPES.length; i++) {
            // Matching ignores case. For example, "Request" is index 1 and is read from scope 2.
            if (SCOPES[i].equalsIgnoreCase(scope)) {
                return pageContext.getAttribute(name, i + 1);
            }
        }
        // Any other scope name, for example "global", throws.
        throw new JspException(getMessage("lookup.scope", "Invalid scope " + scope, new Object[] {scope}));
    }

    /**
     * 查找对象后取其属性，property为空时返回对象本身
     */
    public static Object lookup(PageContext pageContext, String name, String property, String scope)
            throws JspException {
        Object bean = lookup(pageContext, name, scope);
        // A missing bean returns null without reading any property. A null or empty property
        // returns the bean itself.
        if (bean == null || property == null || property.length() == 0) {
            return bean;
        }
        if (property.startsWith(Constants.SYMBOL)) {
            return PropertyUtilFactory.getInstance(Constants.OGNL).getObjectByKey(bean, property.substring(1));
        }
        return PropertyUtilFactory.getInstance(Constants.PROP).getObjectByKey(bean, property);
    }

    /**
     * 取得集合对象；name为空时用defaultName
     */
    public static Object getCollection(PageContext pageContext, String name, String defaultName)
            throws JspException {
        // A null or empty name uses defaultName. The search always covers every scope.
        return lookup(pageContext, name == null || name.length() == 0 ? defaultName : name, null);
    }

    public static Iterator getIterator(PageContext pageContext, String name, String defaultName)
            throws JspException {
        return getIterator(pageContext, name, defaultName, null);
    }

    /**
     * 取得集合的Iterator，找不到或类型不支持时返回null
     */
    public static Iterator getIterator(PageContext pageContext, String name, String defaultName, String property)
            throws JspException {
        Object collection = lookup(pageContext, name == null || name.length() == 0 ? defaultName : name,
                property, null);
        // Null when nothing is found under the name or property, or when CollectionTool cannot
        // iterate the object.
        return collection == null ? null : CollectionTool.toIterator(collection);
    }

    /**
     * 取得消息：有key时按当前区域取资源文本并填入参数，否则返回desc
     */
    public static String getMessage(String key, String desc, Object[] values) {
        if (key == null || key.length() == 0) {
            return desc;
        }
        // Uses the JVM default locale. A missing key gives null here because of returnNull, and
        // then desc is returned.
        String message = RESOURCES.getMessage(LocaleUtils.getCurrentLocale(), key, values);
        return message == null ? desc : message;
    }
}
