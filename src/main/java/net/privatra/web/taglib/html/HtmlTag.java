/*
 * Writes the opening and closing html element, adding lang, xml:lang and the XHTML namespace as
 * the locale and xhtml flags ask. The locale comes from the session attribute when present, else
 * from the request. With locale set, it is also stored in the session for later requests. Setting
 * xhtml also marks the page scope so that other tags can see XHTML output was requested.
 */
package net.privatra.web.taglib.html;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.ResponseUtils;

public class HtmlTag extends TagSupport {

    private boolean locale = false;
    private boolean xhtml = false;
    private static MessageResources messages = MessageResources
            .getMessageResources(
                    "net.privatra.web.taglib.util.LocalStrings");

    /**
     * Unlike getCurrentLocale, this returns null when no locale is stored and locale is false.
     * When locale is true, it creates the session if needed and stores the request's locale.
     */
    protected Locale currentLocale() {

        HttpSession session = pageContext.getSession();
        if (locale && session == null) {
            session = ((HttpServletRequest) pageContext.getRequest())
                    .getSession();
        }
        Locale current = session == null ? null : (Locale) session
                .getAttribute("net.privatra.web.taglib.util.locale");
        if (current != null) {
            return (current);
        } else if (!locale) {
            return (null);
        }
        current = pageContext.getRequest().getLocale();
        session.setAttribute("net.privatra.web.taglib.util.locale", current);
        return (current);
    }

    public int doEndTag() throws JspException {
        ResponseUtils.write(pageContext, "</html>");
        return EVAL_PAGE;
    }

    public int doStartTag() throws JspException {
        StringBuffer sb = new StringBuffer("<html");

        Locale currentLocale = this.getCurrentLocale();
        String lang = currentLocale.getLanguage();
        // A locale with an empty language adds no lang attributes at all.
        boolean validLanguage = (lang != null && lang.length() > 0);

        if (xhtml) {
            pageContext.setAttribute("net.privatra.web.taglib.util.xhtml_key", "true",
                    PageContext.PAGE_SCOPE);
            sb.append(" xmlns=\"http://www.w3.org/1999/xhtml\"");
        }
        // Example: locale true, xhtml false and a request language "en" give <html lang="en">;
        // with xhtml also true, the namespace and xml:lang="en" are added as well.
        if ((locale || xhtml) && validLanguage) {
            sb.append(" lang=\"");
            sb.append(lang);
            sb.append("\"");
        }
        if (xhtml && validLanguage) {
            sb.append(" xml:lang=\"");
            sb.append(lang);
            sb.append("\"");
        }
        sb.append(">");

        ResponseUtils.write(pageContext, sb.toString());
        // EVAL_BODY_INCLUDE writes the body straight into the page, between the opening tag
        // written here and the closing tag from doEndTag.
        return EVAL_BODY_INCLUDE;
    }

    /**
     * Falls back to the request's locale even when locale is false, but stores it in the session
     * only when locale is true, so doStartTag always gets a locale to read.
     */
    protected Locale getCurrentLocale() {

        HttpSession session = pageContext.getSession();
        if (locale && (session == null)) {
            session = ((HttpServletRequest) pageContext.getRequest())
                    .getSession();
        }
        Locale current = session == null ? null : (Locale) session
                .getAttribute("net.privatra.web.taglib.util.locale");
        if (current != null) {
            return (current);
        }
        current = pageContext.getRequest().getLocale();
        if (locale) {
            session.setAttribute("net.privatra.web.taglib.util.locale", current);
        }
        return (current);
    }

    public boolean getLocale() {
        return locale;
    }

    public boolean getXhtml() {
        return xhtml;
    }

    public void release() {
        super.release();
        locale = false;
        xhtml = false;
    }

    public void setLocale(boolean locale) {
        this.locale = locale;
    }

    public void setXhtml(boolean xhtml) {
        this.xhtml = xhtml;
    }
}
