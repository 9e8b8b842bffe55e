/*
 * Holds the returnNull setting, false by default, for the MessageResources that subclasses create
 * through createResources from a config name.
 */
package net.privatra.web.taglib.util;

/**
 * 消息资源工厂
 */
public abstract class MessageResourcesFactory {

    /**
     * 缺少键时是否返回null（否则返回带问号的键）
     */
    protected boolean returnNull = false;

    public boolean getReturnNull() {
        return returnNull;
    }

    public void setReturnNull(boolean returnNull) {
        this.returnNull = returnNull;
    }

    public abstract MessageResources createResources(String config);
}
