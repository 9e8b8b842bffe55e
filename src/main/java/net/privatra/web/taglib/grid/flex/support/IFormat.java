/*
 * Implementations read the data type inside setFormat, so set it first.
 */
package net.privatra.web.taglib.grid.flex.support;

public interface IFormat {
	 public String format(String str);
	 public void setDataType(String dataType);
	 public void setFormat(String format);
	 
}
