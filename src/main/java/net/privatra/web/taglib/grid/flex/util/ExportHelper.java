/*
 * Static helpers that trim and quote values for spreadsheet export, plus a round trip of text
 * through the gb2312 charset.
 */
package net.privatra.web.taglib.grid.flex.util;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;


public class ExportHelper {
	
	 private ExportHelper() {
	 }
	    
	public static String escapeExcelHeadValue(String value) {
		if (value != null) {
			// Embedded quotes are doubled before wrapping, so a"b becomes "a""b"; null stays null.
			return "\"" + StringUtils.replace(StringUtils.trim(value), "\"", "\"\"") + "\"";
		} else {
			return null;
		}	        
    }

    public static String escapeExcelColumnValue(String value) {
    	if (value != null) {
    		// Same quoting as the header form, but a unit separator character follows the opening
    		// quote.
    		return "\"\u001F" + StringUtils.replace(StringUtils.trim(value), "\"", "\"\"") + "\"";
    	} else {
    		return null;
    	}
    }
    
    /**
     * Characters gb2312 cannot encode come back as replacement characters; blank input is returned
     * unchanged.
     */
    public static String getUnicode(String toEncoded) {
    	String encoding = "gb2312";
    	String retString="";
    	if (toEncoded.equals("") || toEncoded.trim().equals("")) {
    		return toEncoded;
    	}
    	try {
    		byte[] b = toEncoded.getBytes(encoding);
    		char[] c = new String(b, encoding).toCharArray();
    		for (int i=0; i <c.length; i++) {
    			retString += String.valueOf(c[i]);
    		}
    	}catch (UnsupportedEncodingException usee) {
    		System.out.println("不支持" + encoding + "编码方式");
    		usee.printStackTrace();
    	}
    	return retString;
    }
}
