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
     * @param values 待转换对象
     * @return 转换结果
     */
    public Object convert(Class type, Object values) {
        // The target type is ignored. A single UploadFile passes through and an array yields its
        // first element. Null, an empty array or any other value yields null.
        if (values instanceof UploadFile) {
            return values;
        }
        if (values instanceof UploadFile[]) {
            UploadFile[] value = (UploadFile[]) values;
            if (value.length > 0) {
                return value[0];
            }
        }
        return null;
    }
}
