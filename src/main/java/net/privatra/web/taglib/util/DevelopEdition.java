package net.privatra.web.taglib.util;

import java.util.Date;

/**
 * <p>
 * 内测版授权校验器
 * </p>
 * 
 */
public class DevelopEdition implements IEdition {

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
    public boolean verify(String osType, Date userfulLife, String serialNo) throws Exception {
        Date localDate = new Date();
        // Only the expiry is checked, and osType and serialNo are ignored. A moment equal to
        // userfulLife still passes.
        if (localDate.after(userfulLife)) {
            return false;
        }
        return true;
    }
}
