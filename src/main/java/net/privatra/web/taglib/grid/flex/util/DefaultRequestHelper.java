/*
 * Answers paging questions from a servlet request. Its link is the URI the client asked for plus
 * all request parameters, and integer parameters are parsed without throwing.
 */
package net.privatra.web.taglib.grid.flex.util;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 按servlet请求处理: 链接为客户端请求的地址(页面被forward时取原地址)加请求的全部参数.
 */
public class DefaultRequestHelper implements RequestHelper {

	private HttpServletRequest request;

	public DefaultRequestHelper(HttpServletRequest request) {
		this.request = request;
	}

	public Href getHref() {
		// During a forward the container stores the client's original URI in this attribute,
		// whereas getRequestURI would give the forward target.
		String uri = (String) request.getAttribute("javax.servlet.forward.request_uri");
		if (uri == null) {
			uri = request.getRequestURI();
		}
		return new Href(uri, getParameterMap());
	}

	public String getParameter(String parameterName) {
		return request.getParameter(parameterName);
	}

	/**
	 * 参数不存在或不是整数时返回null
	 */
	public Integer getIntParameter(String parameterName) {
		String value = request.getParameter(parameterName);
		if (value == null) {
			return null;
		}
		try {
			// Surrounding whitespace is trimmed first, so " 12 " gives 12, while "12a" or "" gives
			// null instead of an exception.
			return Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public Map getParameterMap() {
		return request.getParameterMap();
	}
}
