package net.privatra.web.taglib.util;

/**
 * <p>
 * 运行时异常类
 * </p>
 * 
 */
public class WbBaseRuntimeException extends RuntimeException {

    /**
     * 嵌套的异常
     */
    private Throwable nested = null;

    /**
     * <p>
     * 空的 wbBaseRuntimeException
     * </p>
     */
    public WbBaseRuntimeException() {}

    /**
     * <p>
     * 传入异常信息
     * </p>
     * 
     * @param message 异常信息
     */
    public WbBaseRuntimeException(String message) {
        super(message);
    }

    /**
     * <p>
     * 传入异常信息以及异常堆栈
     * </p>
     * 
     * @param message 异常信息
     * @param t 异常堆栈
     */
    public WbBaseRuntimeException(String message, Throwable t) {
        super(message, t);
        this.nested = t;
    }

    /**
     * <p>
     * 传入异常堆栈
     * </p>
     * 
     * @param t 异常堆栈
     */
    public WbBaseRuntimeException(Throwable t) {
        super(t);
        this.nested = t;
    }

}
