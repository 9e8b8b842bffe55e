package net.privatra.web.taglib.widgets;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.privatra.web.taglib.grid.flex.tags.FlexGridTag;
import net.privatra.web.taglib.util.ResponseUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Buffers its body and normally writes it at the end tag. If a FlexGridTag is stored in the
 * request, it sends that grid's export as the entire response instead.
 */
public class SupportContainer extends BodyTagSupport {
  private static Log log = LogFactory.getLog(SupportContainer.class);
  private String saveBody = null;

  /**
   * Process the specified body content after it has been set. In general, a
   * tag handler supports reusability by storing the bodyContent in an
   * attribute, and using it multiple times
   * 
   * @exception JspException
   *              if an error occurs while processing this tag
   */
  public int doAfterBody() throws JspException {

    if (bodyContent != null) {
      String value = bodyContent.getString();
      if (value == null) {
        value = "";
      }

      saveBody = value.trim();

    }

    return SKIP_BODY;

  }

  public int doEndTag() throws JspException {

    // a FlexGridTag stored in the request is exported instead of writing the body
    Object object = pageContext.getRequest().getAttribute("FlexGridTag");
    int returnValue;
    if (object != null) {
      FlexGridTag flexGridTag = (FlexGridTag) object;
      HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();
      // reset discards the page output buffered so far, so only the export file is sent. It
      // requires that the response is not yet committed.
      response.reset();
      response.setContentType(flexGridTag.getMimeType());
      // The attachment header is sent only when the grid supplies a non-empty file name.
      if (StringUtils.isNotEmpty(flexGridTag.getFileName())) {
        response.setHeader("Content-Disposition", "attachment; filename=\""
            + flexGridTag.getFileName() + "\"");
      }
      try {
        flexGridTag.exportExcel(response.getOutputStream());
        // SKIP_PAGE stops the rest of the JSP from writing after the file.
        returnValue = SKIP_PAGE;
      } catch (IOException e) {
        log
            .debug("IOException while writing data."
                + e.toString());
        throw new JspException("IOException while writing data."
            + e.toString());
      } catch (JspException se) {
        log
            .debug("IOException while writing data."
                + se.toString());
        throw new JspException("IOException while writing data."
            + se.toString());
      }

    } else {
      ResponseUtils.write(pageContext, this.saveBody == null ? "" : this.saveBody);
      returnValue = EVAL_PAGE;
    }
    // A reused handler must not write this body again when its next body is empty.
    saveBody = null;
    return returnValue;
  }

}
