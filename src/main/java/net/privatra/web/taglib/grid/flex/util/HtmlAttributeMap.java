/*
 * An insertion-ordered map of HTML attributes that prints itself as name="value" pairs, each with
 * a leading space, in insertion order.
 */
package net.privatra.web.taglib.grid.flex.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * html标签的属性, toString()输出为 name="value" name2="value2"(每个前面带空格).
 */
public class HtmlAttributeMap extends LinkedHashMap<String, String> {

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		for (Iterator<Map.Entry<String, String>> it = entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> entry = it.next();
			// Values are written as given, so a null value prints as name="null"; an empty map
			// prints as an empty string.
			buffer.append(" ").append(entry.getKey()).append("=\"").append(entry.getValue()).append("\"");
		}
		return buffer.toString();
	}
}
