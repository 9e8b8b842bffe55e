/*
 * Creates a RequestHelper for a JSP page context; TableProperties instantiates the configured
 * implementation.
 */
package net.privatra.web.taglib.grid.flex.util;

import javax.servlet.jsp.PageContext;

/**
 * 封装请求对象工厂(Factory)
 *
*/
public interface RequestHelperFactory {
	
	public RequestHelper getRequestHelperInstance(PageContext pageContext);
}
