package net.privatra.web.taglib.util;

/**
 * <p>
 * 增删改查相关ＤＴＯ要实现的接口
 * </p>
 * 
 */
public interface IDelete {

    /**
     * <p>
     * 设置是否删除标志
     * </p>
     * 
     * @param flag 是否删除
     */
    public void setIsDelete(String flag);

    /**
     * <p>
     * 获取是否删除标志
     * </p>
     * 
     * @return String 是否删除标志
     */
    public String getIsDelete();
}
