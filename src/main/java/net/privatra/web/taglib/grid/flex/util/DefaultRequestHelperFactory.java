/*
 * Wraps the page's request in a DefaultRequestHelper; the cast fails with ClassCastException if
 * the request is not an HttpServletRequest.
 */
package net.privatra.web.taglib.grid.flex.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/**
 * 默认的请求对象工厂, 返回按servlet请求处理的DefaultRequestHelper.
 */
public class DefaultRequestHelperFactory implements RequestHelperFactory {

	public RequestHelper getRequestHelperInstance(PageContext pageContext) {
		return new DefaultRequestHelper((HttpServletRequest) pageContext.getRequest());
	}
}
