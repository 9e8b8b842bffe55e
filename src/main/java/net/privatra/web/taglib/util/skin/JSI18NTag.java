/*
 * Emits a script import into the page. doStartTag hands the request and the src, msgSrc and locale
 * attributes to SkinUtils.importJavaScriptFile and prints the returned markup. On any failure it
 * logs the error and prints a localized error text instead, so the page keeps rendering. release
 * clears the three attributes.
 */
package net.privatra.web.taglib.util.skin;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>国际化JS装入Tag，如果只有src参数则装入此文件，如果有src和msg参数则装入只支持国际化的JS文件。</p>
 * <p>如果带有locale参数则强制装入此语言文件。 </p>
 */
public class JSI18NTag extends TagSupport {

    /**
     * Commons Logging instance.
     */
    private static final Log log =
        LogFactory.getLog(JSI18NTag.class);

    private static MessageResources messages =
        MessageResources.getMessageResources(
            "net.privatra.web.taglib.util.LocalStrings");

    private String src = null;
    private String msgSrc = null;
    private String locale = null;

    public int doStartTag() throws JspException {

        HttpServletRequest req =
            (HttpServletRequest) pageContext.getRequest();
        try {
            // Whatever importJavaScriptFile returns is printed into the page output as it is.
            pageContext.getOut().print(SkinUtils.importJavaScriptFile(req, src, msgSrc, locale));
        }
        catch (Exception e) {
            // The error text comes from the skin.tagerror key for the request's current locale,
            // with the tag name as its argument. The exception message is appended to it in the
            // page output.
            String msg=messages.getMessage(LocaleUtils.getCurrentLocale(req), "skin.tagerror", "JSI18NTag");
            log.error(msg, e);
            try {
                // An IOException from this second print is ignored, so the tag still returns
                // SKIP_BODY.
                pageContext.getOut().print(msg+e.getMessage());
            }
            catch (IOException ex) {
            }
        }

        return (SKIP_BODY);
    }

    /**
     * 释放.
     */
    public void release() {

        src = null;

        msgSrc = null;

        locale = null;

    }


    public String getSrc() {

        return src;

    }

    public void setSrc(String src) {

        this.src = src;

    }

    public String getLocale() {

        return locale;

    }


    public void setLocale(String locale) {

        this.locale = locale;

    }

    public String getMsgSrc() {
        return this.msgSrc;
    }

    public void setMsgSrc(String msgSrc) {
        this.msgSrc = msgSrc;
    }



}
