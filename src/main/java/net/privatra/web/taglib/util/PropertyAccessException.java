package net.privatra.web.taglib.util;

/**
 * <p>
 * 当form中的属性不能获取和设置的时候抛出的异常。
 * </p>
 * 
 */
public class PropertyAccessException extends WbBaseRuntimeException {

}
