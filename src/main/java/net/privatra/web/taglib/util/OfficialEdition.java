package net.privatra.web.taglib.util;

import java.util.Date;

import net.privatra.util.cryto.OSFactory;

/**
 * <p>
 * 正式版授权校验器
 * </p>
 * 
 */
public class OfficialEdition implements IEdition {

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
            throws Exception {
        // 获取当前时间
        Date localDate = new Date();
        // 获取当前机器码（系统序列号）
        String localSerialNo = OSFactory.getOS(osType).getSeqNumber();

        // 校验当前时间是否在授权有限日期之后
        if (localDate.after(userfulLife)) {
            return false;
        }

        // 校验序列号是否一致
        if (!localSerialNo.equalsIgnoreCase(serialNo)) {
            // The match ignores case. The machine serial is read before the expiry test, so a
            // failure to read it throws even for an expired licence.
            return false;
        }

        return true;
    }

}
