/*
 * Maps a chart type key to its display label from the LocalStrings bundle in the current locale.
 * Each known key is compared case-insensitively against the whole string and resolves to the
 * message "graph." followed by that key in lower case. A null key yields the "graph.error_type"
 * message, and an unrecognized key yields null.
 */
package net.privatra.web.taglib.graph.chart;

import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GraphName {
	 private static Log log = LogFactory.getLog(DataTag.class);
	private static MessageResources messages ;

	static{
		messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");
	}
	/**
	 * The comparison is exact apart from case, so "PIE3D" matches the "pie3d" branch and not
	 * "pie". The order of the checks therefore never changes the result. Callers must handle the
	 * null that is returned for unknown types.
	 */
	public static String getChinaName(String englishName){
		if(englishName == null){
			return messages.getMessage(LocaleUtils.getCurrentLocale(),"graph.error_type");
		}
		if(englishName.equalsIgnoreCase("pie")){
			return  messages.getMessage(LocaleUtils.getCurrentLocale(),"graph.pie");
		}
		if(englishName.equalsIgnoreCase("column3d")){
			return  messages.getMessage(LocaleUtils.getCurrentLocale(),"graph.column3d");
		}
		if(englishName.equalsIgnoreCase("lines")){
			return messages.getMessage(LocaleUtils.getCurrentLocale(),"graph.lines");
		}
		if(englishName.equalsIgnoreCase("mixgrp")){
			return  messages.getMessage(LocaleUtils.getCurrentLocale(),"graph.mixgrp");
		}
		if(englishName.equalsIgnoreCase("eventgrp")){
			return messages.getMessage(LocaleUtils.getCurrentLocale(),"graph.eventgrp");
		}

		if(englishName.equalsIgnoreCase("3dbar")){
			return messages.getMessage(LocaleUtils.getCurrentLocale(),"graph.3dbar");
		}

		if(englishName.equalsIgnoreCase("curve")){
			return messages.getMessage(LocaleUtils.getCurrentLocale(),"graph.curve");
		}
		if(englishName.equalsIgnoreCase("pie3d")){
			return  messages.getMessage(LocaleUtils.getCurrentLocale(),"graph.pie3d");
		}
		if(englishName.equalsIgnoreCase("stack3d")){
			return  messages.getMessage(LocaleUtils.getCurrentLocale(),"graph.stack3d");
		}
		if(englishName.equalsIgnoreCase("barstack3d")){
			return  messages.getMessage(LocaleUtils.getCurrentLocale(),"graph.barstack3d");
		}
		if(englishName.equalsIgnoreCase("radar")){
			return messages.getMessage(LocaleUtils.getCurrentLocale(),"graph.radar");
		}

		return null;
	}

}
