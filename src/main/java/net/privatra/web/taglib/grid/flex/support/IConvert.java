package net.privatra.web.taglib.grid.flex.support;

import java.util.Iterator;

public interface IConvert {
	/**
	 * convert 根据key,value查找集合iterator要替换的值
	 * @param str key值
	 * @param key 要比较的条件
	 * @param value 查找结果字段
	 * @param iterator 要遍历的集合
	 */
	public String convert(String str,String key,String value,Iterator iterator);
	/**
	 * 按分隔符拆分str后逐项转换, 再用分隔符拼接
	 * @param delimiter 分割符号
	 */
	public String convert(String str,String key,String value,Iterator iterator,String delimiter);
}
