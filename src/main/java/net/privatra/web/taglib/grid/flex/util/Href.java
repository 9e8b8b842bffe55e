/*
 * Builds a link from a URL and its own ordered copy of the parameters. addParameter changes only
 * that copy. toString URL-encodes each name and value as UTF-8 and repeats the name once for each
 * element of an array value.
 */
package net.privatra.web.taglib.grid.flex.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 链接地址: url加参数. toString()输出url?name=value&amp;..., 参数名和值按UTF-8编码.
 * 参数值为String[]时每个值输出一次.
 */
public class Href {

	private String url;
	/**
	 * LinkedHashMap keeps parameters in the order they were copied or added, and that order is the
	 * order of the output.
	 */
	private Map parameters = new LinkedHashMap();

	public Href(String url, Map parameters) {
		this.url = url;
		if (parameters != null) {
			this.parameters.putAll(parameters);
		}
	}

	public Href(Href href) {
		// The copy gets its own map, so adding parameters to the copy leaves the source Href
		// unchanged.
		this(href.url, href.parameters);
	}

	/**
	 * 加入参数, 同名参数被替换
	 */
	public void addParameter(String name, Object value) {
		parameters.put(name, value);
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer(url);
		String sep = "?";
		for (Iterator it = parameters.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Object value = entry.getValue();
			Object[] values = value instanceof Object[] ? (Object[]) value : new Object[] { value };
			for (int i = 0; i < values.length; i++) {
				buffer.append(sep).append(encode(entry.getKey())).append("=").append(encode(values[i]));
				// Every pair after the first is joined with the escaped ampersand; for example,
				// url "/list" with page=2 and ids={"a","b"} gives
				// /list?page=2&amp;ids=a&amp;ids=b.
				sep = "&amp;";
			}
		}
		return buffer.toString();
	}

	private static String encode(Object value) {
		if (value == null) {
			// A null key, value or array element is written as an empty string, giving for example
			// name=.
			return "";
		}
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			throw new IllegalStateException(e);
		}
	}
}
