package net.privatra.web.taglib.util;

import java.util.Date;

/**
 * <p>
 * 授权校验器接口
 * </p>
 * 
 */
public interface IEdition {

    /**
     * <p>
     * 校验方法
     * </p>
     * 
     * @param osType 操作系统类型
     * @param userfulLife 有效期
     * @param serialNo 序列号
     * @return boolean
     * @throws Exception
     */
    public boolean verify(String osType, Date userfulLife, String serialNo)
            throws Exception;

}
