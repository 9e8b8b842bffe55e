/*
 * Stand-in for the maker's bean-property library (net.privatra.beanutil), which is not
 * available. "prop" hands on to commons-beanutils PropertyUtils, "ognl" to OGNL.
 */
package net.privatra.beanutil;

import ognl.Ognl;
import ognl.OgnlException;

import org.apache.commons.beanutils.PropertyUtils;

public abstract class PropertyUtilFactory {

    private static final PropertyUtilFactory PROP = new PropertyUtilFactory() {
        public Object getObjectByKey(Object bean, String key) {
            try {
                return key == null ? null : PropertyUtils.getProperty(bean, key);
            } catch (Exception e) {
                throw new IllegalArgumentException("Cannot read property '" + key + "': " + e, e);
            }
        }
    };

    private static final PropertyUtilFactory OGNL = new PropertyUtilFactory() {
        public Object getObjectByKey(Object bean, String key) {
            try {
                return Ognl.getValue(key, bean);
            } catch (OgnlException e) {
                throw new IllegalArgumentException("Cannot evaluate '" + key + "': " + e, e);
            }
        }
    };

    /**
     * @param type "prop" (bean properties) or "ognl" (OGNL expressions)
     */
    public static PropertyUtilFactory getInstance(String type) {
        if ("ognl".equals(type)) {
            return OGNL;
        }
        if ("prop".equals(type)) {
            return PROP;
        }
        throw new IllegalArgumentException("Unknown property accessor: " + type);
    }

    public abstract Object getObjectByKey(Object bean, String key);

    /**
     * The value as text, null when the value is null.
     */
    public String getValueByKey(Object bean, String key) {
        Object value = getObjectByKey(bean, key);
        return value == null ? null : value.toString();
    }
}
