package net.privatra.web.taglib.util;

/**
 * <p>
 * 增删改自定制查询的接口
 * <p>
 * 
 */
public interface IAddEditGrid {

    /**
     * 获取增删改查组件，填回的grid明细
     * 
     * @param addGridDetail
     */
    public void setAddGridDetail(String[] addGridDetail);

}
