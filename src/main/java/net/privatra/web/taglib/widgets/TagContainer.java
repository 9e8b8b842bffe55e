/*
 * Renders the same titled, skinned panel as DivContainer, but as nested tables. The header is
 * written and the work-area cell opened at the start tag, everything is closed at the end tag, and
 * the body goes straight to the response in between. Nested button tags find this tag under the
 * page attribute "jframe.web.Container" and append to its button string, which is complete only
 * after the body. The header button cell is therefore written empty with a generated id, and the
 * end tag emits a script that fills that cell's innerHTML with the collected buttons. A container
 * found under the attribute at start is kept and restored at the end.
 */
package net.privatra.web.taglib.widgets;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;
import net.privatra.web.taglib.util.skin.SkinUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TagContainer extends TagSupport implements ButtonContainer {
  /**
   * log
   */
  private Log log = LogFactory.getLog(TagContainer.class);
  /**
   * Button markup appended by nested button tags. It is cleared at each start tag and sent to the
   * browser as a single-quoted script string in doEndTag.
   */
  private String buttionStr = "";
  private String formName = "form1";
  private String imgPath;
  private String saveBody = null;
  /**
   * Container that was registered when this tag started, or null at the top level. doEndTag puts
   * it back.
   */
  private Object outer = null;
  private String title;
  private String height = "";
  /**
   * Id of the header button cell and name of the script variable. It must keep the 22-character
   * "TagContainerButtonArea" prefix followed by digits, because doStartTag parses the digits back
   * out.
   */
  private String conTdid = "TagContainerButtonArea1";

  public int doEndTag() throws JspException {
    // The enclosing panel, if any, gets its buttons back; otherwise later button tags find none.
    if (outer != null) pageContext.setAttribute("jframe.web.Container", outer);
    else pageContext.removeAttribute("jframe.web.Container");
    StringBufferTool st = new StringBufferTool(new StringBuffer());
    String imgurl = this.getImgPath();
    // Closes the work-area cell opened at the end of doStartTag. The tags from here to the last
    // TABLE must match the ones left open there.
    st.appendln("</TD>");
    st.appendln("<TD class=\"tdMargin3px\" background=\"" + imgurl
        + "skin_left.gif\"></TD></TR></TABLE>");
    st.appendln(" </TD></TR>");
    st.appendln(" <TR><TD height=5>");
    st
        .appendln("<TABLE class=\"tblFoot\" id=\"tblFoot\" width=\"100%\" background=\""
            + imgurl + "skin_bottom_bg.gif\" cellpadding=\"0\">");
    st.appendln("<TR>");
    st.appendln("<TD class=\"tdFootLeft\"><IMG src=\"" + imgurl
        + "skin_bottom_left.gif\"></TD>");
    st.appendln("<TD class=\"tdFootRight\"><IMG src=\"" + imgurl
        + "skin_bottom_right.gif\"></TD>");
    st.appendln(" </TR>");
    st.appendln("</TABLE></TD>");
    st.appendln("</TR>");
    st.appendln("</TABLE>");
    // move the collected buttons into the header cell on the client side
    st.appendln("<script language=\"javascript\">");
    // The variable takes the cell's id as its name. The null and tagName checks skip the
    // assignment when no TD with that id is found.
    st.appendln("var " + this.conTdid + "=document.all(\""
        + this.conTdid + "\");");
    st.appendln("if(" + this.conTdid + "!=null && "
        + this.conTdid + ".tagName==\"TD\")");
    st.append(this.conTdid + ".innerHTML='");
    // Each ' becomes \' so the markup cannot end the single-quoted JavaScript string early. For
    // example, this.className='x' is emitted as this.className=\'x\'. The Java literal "\\\\'" is
    // the regex replacement \\', which yields one literal backslash.
    st.append(this.getButtionStr().replaceAll("'", "\\\\'"));
    st.appendln("';");
    st.appendln("</script>");

    ResponseUtils.write(pageContext, st.toString());
    return EVAL_PAGE;
  }

  public int doStartTag() throws JspException {
    // number after the "TagContainerButtonArea" prefix, bumped when nested in another container
    int areaNumber = Integer.parseInt(conTdid.substring(22, conTdid.length()));
    // On first use conTdid is "TagContainerButtonArea1". A top-level panel keeps area 1, and a
    // panel nested in another container gets "TagContainerButtonArea2", so the two header cells
    // have different ids. On a reused handler the number starts from the id the previous use left,
    // because release does not reset conTdid.
    outer = pageContext.getAttribute("jframe.web.Container");
    if (outer != null) {
      areaNumber = areaNumber + 1;
    }
    this.conTdid = "TagContainerButtonArea"
        + String.valueOf(areaNumber);
    // Cleared here because the handler may be reused and button tags only append.
    this.setButtionStr("");
    StringBufferTool st = new StringBufferTool(new StringBuffer());
    String imgurl = this.getImgPath();
    st.appendln("<TABLE class=\"tblList\" id=\"tblMain\"  width=\"100%\" height=\""
        + this.getHeight()
        + "\" cellpadding=\"0\">");
    st.appendln("<TBODY>");
    st.appendln("<TR>");
    st.appendln("<TD vAlign=\"top\" height=\"15px\">");
    st.appendln("<TABLE width=\"100%\" background=\""
        + imgurl
        + "title_bgright.gif\" cellpadding=\"0\" cellspacing=\"0\">");
    st.appendln("<TR>");
    st.appendln("<TD vAlign=\"bottom\">");
    st.appendln("<TABLE class=\"tblHead\" id=\"tblHead\" background=\""
        + imgurl + "title_bgright.gif\" cellpadding=\"0\">");
    st.appendln("<TR>");
    st.appendln("<TD><IMG src=\"" + imgurl
        + "title_left.gif\" border=\"0\"></TD>");
    st.appendln("<TD class=\"tdHeadlineText\" id=\"tdHeadlineText\" vAlign=\"bottom\" background=\""
        + imgurl + "title_bgleft.gif\" nowrap>");
    st.appendln(this.getTitle());
    st.appendln("</TD>");
    st.appendln("<TD><IMG src=\"" + imgurl
        + "title_right.gif\" border=\"0\"></TD>");
    st.appendln("</TR>");
    st.appendln("</TABLE></TD>");
    // Written empty; the script from doEndTag fills it once the buttons are known.
    st
        .appendln("<TD style=\"TEXT-ALIGN: right\" width=\"56%\" nowrap id=\""
            + this.conTdid + "\">");
    st.appendln("</TD>");
    st.appendln(" </TR>");
    st.appendln("</TABLE>");
    st
        .appendln("<TABLE class=\"tblHeadline\" id=\"tblHeadline\" width=\"100%\" background=\""
            + imgurl + "skin_top_bg.gif\" cellpadding=\"0\">");
    st.appendln("<TR>");
    st.appendln("<TD class=\"tdHeadline\"><IMG src=\"" + imgurl
        + "skin_top_left.gif\"></TD>");
    st
        .appendln("<TD class=\"tdHeadline\" vAlign=\"bottom\" align=\"right\"><IMG src=\""
            + imgurl + "skin_top_right.gif\" border=\"0\"></TD>");
    st.appendln("</TR>");
    st.appendln(" </TABLE>");
    st.appendln(" </TD></TR>");
    st.appendln(" <TR><TD>");
    st
        .appendln("<TABLE class=\"tblWorkArea\" id=\"tblWorkArea\" width=\"100%\" height=\"100%\" cellpadding=\"0\">");
    st.appendln("<TR>");
    st.appendln("<TD class=\"tdMargin3px\" background=\"" + imgurl
        + "skin_right.gif\"></TD>");
    st
        .appendln("<TD class=\"tdWorkArea\" id=\"tdWorkArea\" valign=\"top\" height=\"100%\">");
    // Registered only after outer was read above, so outer never refers to this tag.
    pageContext.setAttribute("jframe.web.Container", this);
    ResponseUtils.write(pageContext, st.toString());
    // EVAL_BODY_INCLUDE writes the body directly between this markup and doEndTag's closing
    // markup, with no buffering.
    return EVAL_BODY_INCLUDE;
  }

  public String getButtionStr() {
    return buttionStr;
  }

  public String getFormName() {
    return formName;
  }

  public String getImgPath() {
    // Image URLs are this prefix followed directly by a file name, so an explicit imgPath must end
    // with "/".
    if (imgPath == null) {
      return (SkinUtils.getImagePath(pageContext.getRequest()) + "/");
    } else {
      return imgPath;
    }
  }

  public String getTitle() {
    return title;
  }

  /**
   * @see javax.servlet.jsp.tagext.Tag#release()
   */
  public void release() {
    // Restores the attribute defaults for buttionStr, formName, imgPath, title and saveBody when
    // the container discards the handler.
    super.release();
    this.buttionStr = "";
    this.formName = "form1";
    this.imgPath = null;
    this.title = null;
    this.saveBody = null;
  }

  public void setButtionStr(String string) {
    buttionStr = string;
  }

  public void setFormName(String string) {
    formName = string;
  }

  public void setImgPath(String string) {
    imgPath = string;
  }

  public void setTitle(String string) {
    title = string;
  }

  /**
   * @return Returns the height.
   */
  public String getHeight() {
    return height;
  }

  /**
   * @param string
   *            The height to set.
   */
  public void setHeight(String string) {
    height = string;
  }

}
