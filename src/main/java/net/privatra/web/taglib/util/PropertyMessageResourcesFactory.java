package net.privatra.web.taglib.util;

/**
 * 属性消息资源工厂
 */
public class PropertyMessageResourcesFactory extends MessageResourcesFactory {

    /**
     * Create and return a new {@link PropertyMessageResources} instance, using
     * the specified parameters.
     *
     * 使用指定的参数创建并返回一个新的{@link PropertyMessageResources }实例
     *
     * @param config Configuration parameter (treatment is tied to the
     * implementation of this factory)
     *
     * @return PropertyMessageResources
     */
    @Override
    public MessageResources createResources(String config) {

        // Each created instance takes over this factory's returnNull setting, which governs what a
        // lookup of a missing key yields.
        return (new PropertyMessageResources(this, config, getReturnNull()));

    }

}
