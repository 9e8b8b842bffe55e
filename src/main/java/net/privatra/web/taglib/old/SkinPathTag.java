/*
 * Prints the skin path that SkinUtils gives for the current request. On any failure it logs the
 * error and prints the fixed message to the page instead, ignoring a second write failure. Either
 * way the body is skipped.
 */
package net.privatra.web.taglib.old;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import net.privatra.web.taglib.util.skin.SkinUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SkinPathTag extends TagSupport  {

    private static final Log log = LogFactory.getLog(SkinPathTag.class);
    
	public int doStartTag() throws JspException {
	    try {
            pageContext.getOut().print(SkinUtils.getSkinPath((HttpServletRequest)pageContext.getRequest()));

		}catch(Exception e) {
			String message = "处理SkinPath-tag时出错";
            log.error(message,e);
            try{
                pageContext.getOut().print(
                	message
                );
            }catch(IOException e2){
            }
		}
        return SKIP_BODY;
	}
}
