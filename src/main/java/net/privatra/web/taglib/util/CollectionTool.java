/*
 * Adapts the common container types to a single Iterator so tag code can walk any of them the same
 * way, returning null for any type it does not know.
 */
package net.privatra.web.taglib.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections.IteratorUtils;

/**
 * <p>Title: 把各种数据类型转换为Iterator类型</p>
 */

public final class CollectionTool {

    private CollectionTool() {
    }

    /**
     * 不支持的类型返回null
     */
    public static Iterator toIterator(Object bean) {
        Object collection = bean;
        // Object arrays are wrapped as a list so they share the Collection branch; only arrays of
        // objects, not of primitives, can pass this cast.
        if (collection.getClass().isArray()) {
            collection = Arrays.asList((Object[]) collection);
        }
        if (collection instanceof Collection) {
            return ((Collection) collection).iterator();
        } else if (collection instanceof Iterator) {
            // The Iterator is returned as is, so walking it uses up the caller's iterator.
            return (Iterator) collection;
        } else if (collection instanceof Map) {
            // A Map yields its Map.Entry objects, not its values.
            return ((Map) collection).entrySet().iterator();
        } else if (collection instanceof Enumeration) {
            // An Enumeration is adapted through commons-collections IteratorUtils.
            return IteratorUtils.asIterator((Enumeration) collection);
        }
        return null;
    }
}
