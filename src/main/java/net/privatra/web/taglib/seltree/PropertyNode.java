/*
 * Looks up a property on a bean through WbPropertyTool, returning null for a null property without
 * calling it.
 */
package net.privatra.web.taglib.seltree;

import net.privatra.web.taglib.util.WbPropertyTool;

public class PropertyNode implements IHandleNode {

    public PropertyNode() {
        super();
    }

    public String handleNode(Object bean, String property) {
        if (property == null) {
            return null;
        }
        return WbPropertyTool.getValueByProperty(bean, property);
    }

}
