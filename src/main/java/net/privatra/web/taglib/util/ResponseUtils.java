/*
 * Escapes text for HTML and writes text to the page's current JspWriter, turning an IOException
 * into a JspException.
 */
package net.privatra.web.taglib.util;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

/**
 * 输出工具
 */
public final class ResponseUtils {

    private ResponseUtils() {
    }

    /**
     * HTML 转义
     */
    public static String filter(String value) {
        if (value == null) {
            return null;
        }
        // The capacity starts at the input length and grows as entities are added. For example,
        // a<"b' becomes a&lt;&quot;b&#39;.
        StringBuffer result = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '<': result.append("&lt;"); break;
                case '>': result.append("&gt;"); break;
                case '&': result.append("&amp;"); break;
                case '"': result.append("&quot;"); break;
                case '\'': result.append("&#39;"); break;
                default: result.append(c);
            }
        }
        return result.toString();
    }

    public static void write(PageContext pageContext, String text) throws JspException {
        try {
            // getOut returns the current writer. Inside a buffered body, such as SelectTag's, this
            // is the body content, so options written there are captured by doAfterBody.
            pageContext.getOut().print(text);
        } catch (IOException e) {
            throw new JspException(e.getMessage(), e);
        }
    }
}
