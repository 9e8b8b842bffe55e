/*
 * Re-formats a date string from one pattern to another. setFormat splits a spec such as
 * yyyy-MM-dd#dd/MM/yyyy at # into fromPattern and toPattern, so it must run after setDataType has
 * settled the type. format then parses with the first pattern and prints with the second.
 */
package net.privatra.web.taglib.grid.flex.support;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.WbBaseRuntimeException;

	public class FlexDateFormat implements IFormat {
		private static MessageResources messages=MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");
		public String dataType="date";
		public static final String DATE="DATE";
		public String format=null;
		public String fromPattern=null;
		public String toPattern=null;
	 /**
	  * 返回转换后的日期
	  * @param str传入的日期字符串
	  */
	  public String format(String str){
		  // New SimpleDateFormat objects are made per call, so no parser state is kept between
		  // calls.
		  SimpleDateFormat fromFormat =new SimpleDateFormat();
		  fromFormat.applyPattern(this.getFromPattern());
		  SimpleDateFormat toFormat =new SimpleDateFormat();
		  toFormat.applyPattern(this.getToPattern());
		  try{
		    // parse reads from the start of str and may ignore trailing text the pattern does not
		    // cover.
		    Date date=fromFormat.parse(str);
		    return toFormat.format(date);
		  }catch (ParseException se){
			  throw new WbBaseRuntimeException(messages.getMessage(
			    		LocaleUtils.getCurrentLocale(),
			    		"date.format",
			    		this.getFromPattern()));
		  }
		  
	  }
	  
	  public void setDataType(String dataType){
		   this.dataType=dataType;
	  }
	  
	  public void setFormat(String format){
		   this.format=format;
		   // Splitting happens only for type DATE, matched case-insensitively, which the default
		   // "date" satisfies; other types just store the spec.
		   if (this.getDataType().equalsIgnoreCase(FlexDateFormat.DATE)){
			   if (format.indexOf('#')==-1)
				   throw new WbBaseRuntimeException(messages.getMessage(
				    		LocaleUtils.getCurrentLocale(),
				    		"format.separator", format,"#"));
			   StringTokenizer st=new StringTokenizer(format,"#");
			   this.setFromPattern(st.nextToken());
			   // A spec with one token, such as yyyy# or #yyyy, makes this second nextToken throw
			   // NoSuchElementException, and tokens after the second are ignored.
			   this.setToPattern(st.nextToken());
		   }
	  }

	/**
	 * @return Returns the fromPattern.
	 */
	public String getFromPattern() {
		return fromPattern;
	}
	/**
	 * @return Returns the toPattern.
	 */
	public String getToPattern() {
		return toPattern;
	}
	/**
	 * @param fromPattern The fromPattern to set.
	 */
	public void setFromPattern(String fromPattern) {
		this.fromPattern = fromPattern;
	}
	/**
	 * @param toPattern The toPattern to set.
	 */
	public void setToPattern(String toPattern) {
		this.toPattern = toPattern;
	}
	/**
	 * @return Returns the dataType.
	 */
	public String getDataType() {
		return dataType;
	}
}
