/*
 * Reads request data: the page link, parameters as text or Integer, and the parameter map.
 */
package net.privatra.web.taglib.grid.flex.util;

import java.util.Map;

public interface RequestHelper {
	
	public Href getHref();
	public String getParameter(String parameterName);
	public Integer getIntParameter(String parameterName);
	public Map getParameterMap();
}
