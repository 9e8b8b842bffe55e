/*
 * Beanutils converter for upload fields: a single UploadFile passes through and an array yields
 * its first element. Anything else, including an empty array or null, becomes null, and the target
 * type is ignored.
 */
package net.privatra.web.taglib.util;

import net.privatra.web.upload.UploadFile;

import org.apache.commons.beanutils.Converter;

public final class UploadFileConverter implements Converter {

    /**
     * Standard constructor
     */
    public UploadFileConverter() {
    }

    /**
     * 基本转换器
     * 
     * @param type 转换信息
     * @param value 待转换对象
     * @return 转换结果
     */
    public Object convert(Class type, Object value) {
        if (value instanceof UploadFile) {
            return value;
        }
        if (value instanceof UploadFile[]) {
            UploadFile[] files = (UploadFile[]) value;
            if (files.length > 0) {
                return files[0];
            }
        }
        return null;
    }
}
