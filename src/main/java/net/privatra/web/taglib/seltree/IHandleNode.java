/*
 * Strategy that turns a bean and a property string into attribute text.
 */
package net.privatra.web.taglib.seltree;

public interface IHandleNode {
    public String handleNode(Object bean, String property);
}
