package net.privatra.web.taglib.grid.flex.support;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import net.privatra.web.taglib.util.WbPropertyTool;

public class EnumConvert implements IConvert {

	/* (non-Javadoc)
	 * @see net.privatra.web.taglib.grid.flex.support.IConvert#convert(java.lang.String, java.lang.String, java.lang.String, java.util.Iterator)
	 */
	public String convert(String str, String key,String value, Iterator iterator) {
		Object bean;
		while (iterator.hasNext()) {
			bean=iterator.next();
			if (WbPropertyTool.getValueByProperty(bean,key).equals(str) ) 
			  return WbPropertyTool.getValueByProperty(bean,value);	
		}
		return str;
	}
	

    /**
     * 将信息转换为多种显示形式
     *
     * @param str 需要转换的字符串
     * @param key 需要比较的字段
     * @param value 需要显示的字段
     * @param iterator 进行查找的集合
     * @param delimiter 分割符号
     * @return 返回转换后的字符串
     */
    public String convert(String str, String key,
        String value, Iterator iterator, String delimiter) {
        // Each delimited item is looked up on its own and unmatched items keep their text. For
        // example, "1,2" with a bean mapping 1 to A gives "A,2".
        StringBuffer results = new StringBuffer();
        String[] items = StringUtils.split(str, delimiter);
        String[] itemValues = new String[items.length];

        Object bean;
        while (iterator.hasNext()) {
            bean = iterator.next();

            for (int i = 0; i < items.length; i++) {
                // Every bean is checked against every item, so when several beans match one item
                // the last one wins.
                if (WbPropertyTool.getValueByProperty(bean, key).equals(
                            items[i])) {
                    itemValues[i] = WbPropertyTool.getValueByProperty(bean,
                            value);
                }
            }
        }

        for (int i = 0; i < itemValues.length; i++) {
            if (itemValues[i] != null) {
                results.append(itemValues[i]).append(delimiter);
            } else {
                results.append(items[i]).append(delimiter);
            }
        }

        String returnValue = results.toString();

        // Removes the trailing delimiter, whatever its length. If nothing was appended, str is
        // returned as given.
        return (results.length() > 0) ? returnValue.substring(0,
            returnValue.length() - delimiter.length()) : str;
    }
}
