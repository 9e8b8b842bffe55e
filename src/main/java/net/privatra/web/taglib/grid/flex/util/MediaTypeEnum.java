/*
 * Lists the output media: HTML for page display and EXCEL for export, each with a numeric code and
 * a lower-case name. Lookup by name or by code returns null when nothing matches, so callers must
 * handle null.
 */
package net.privatra.web.taglib.grid.flex.util;

import java.util.Arrays;
import java.util.Iterator;

/**
 * 输出类型: HTML(页面显示, code 0)和导出类型 excel(code 1).
 * 请求参数 flexgrid.exportType 传的是 code; FlexGridTag.properties 的键用 name.
 */
public enum MediaTypeEnum {
	HTML(0, "html"),
	EXCEL(1, "excel");

	/**
	 * One shared array for the lookups, because each values() call returns a new copy.
	 */
	public static final MediaTypeEnum[] ALL = values();

	private final int code;
	private final String name;

	private MediaTypeEnum(int code, String name) {
		this.code = code;
		this.name = name;
	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}

	/**
	 * 按名称查找, 没有时返回null
	 */
	public static MediaTypeEnum fromName(String name) {
		for (int i = 0; i < ALL.length; i++) {
			// Matching is exact and case-sensitive: "excel" finds EXCEL, while "EXCEL" or null
			// gives null.
			if (ALL[i].getName().equals(name)) {
				return ALL[i];
			}
		}
		return null;
	}

	/**
	 * 按code查找, code为null或没有时返回null
	 */
	public static MediaTypeEnum fromIntegerCode(Integer code) {
		if (code == null) {
			return null;
		}
		for (int i = 0; i < ALL.length; i++) {
			// Compares int values, so Integer 1 gives EXCEL and 5 gives null.
			if (ALL[i].getCode() == code.intValue()) {
				return ALL[i];
			}
		}
		return null;
	}

	public static Iterator iterator() {
		return Arrays.asList(ALL).iterator();
	}
}
