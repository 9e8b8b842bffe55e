/*
 * Runs the startup license check. init() reads the registration data through RegInfo from the two
 * resource paths and parses its validity date with the shared yyyy-MM-dd format. It then asks the
 * validator chosen by EditionFactory to verify that data, and any refusal or error makes init()
 * throw a RuntimeException with no message.
 */
package net.privatra.web.taglib.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.privatra.util.cryto.RegInfo;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * 系统初始化类
 * </p>
 * 
 */
public class InitAssistant {

    /**
     * <p>
     * 日志
     * </p>
     */
    private static final Log log = LogFactory.getLog(InitAssistant.class);

    /**
     * 日期校验控制
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");

    /**
     * <p>
     * 初始化方法
     * </p>
     */
    public void init() {
        if (!isPassed()) {
            throw new RuntimeException();
        }
    }

    /**
     * <p>
     * 检查验证
     * </p>
     * 
     * @return boolean
     */
    private boolean isPassed() {
        // Every Throwable is logged and turned into false, so init() reports it only as a bare
        // RuntimeException. This includes a date parse error and the NullPointerException from
        // EditionFactory when the edition is null.
        try {
            RegInfo regInfo = new RegInfo("cryto/prikey.key", "cryto/encrypt");
            String edition = regInfo.getEdition();
            String osType = regInfo.getOSType();
            String serialNo = regInfo.getSerialNo();
            // A date such as 2030-01-01 parses to the midnight that starts that day, so either
            // validator's after() check refuses from that moment on.
            Date userfulLife = dateFormat.parse(regInfo.getUsefulLife());

            return EditionFactory.getEdition(edition).verify(osType,
                    userfulLife, serialNo);
        } catch (Throwable e) {
            log.error(e);
            return false;
        }
    }
}
