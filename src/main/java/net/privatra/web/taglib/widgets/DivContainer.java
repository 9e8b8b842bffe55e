/*
 * Renders a titled, skinned panel built from nested DIVs and tables, with a header cell that holds
 * buttons collected from nested button tags. doStartTag clears the button string, remembers any
 * container already stored under the page attribute "jframe.web.Container" and stores itself
 * there, so ContainButtonTag appends its markup to this tag. doAfterBody captures the trimmed
 * body. doEndTag puts the previous container back and writes the whole panel at once. Because
 * nothing is written before the end tag, the buttons go straight into the header cell as
 * server-side markup.
 */
package net.privatra.web.taglib.widgets;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;
import net.privatra.web.taglib.util.skin.SkinUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DivContainer extends BodyTagSupport implements ButtonContainer
{
    /**
     * log
     */
    private Log log = LogFactory.getLog(DivContainer.class);
    /**
     * Markup of the buttons appended by nested button tags, each followed by "&nbsp;". It is reset
     * to empty at every start tag and written into the header cell by doEndTag.
     */
    private String buttionStr = "";
    private String formName = "form1";
    private String imgPath;
    private String saveBody = null;
    /**
     * Container that was stored under "jframe.web.Container" when this tag started, or null at the
     * top level. doEndTag restores it so that buttons after this panel go to the enclosing one.
     */
    private Object outer = null;
    private String title;
    /**
     * Inserted verbatim after "height:" in the outer DIV's style, so it must carry its own unit,
     * such as "300px". The empty default leaves the property without a value.
     */
    private String height = "";

    public int doAfterBody() throws JspException
    {
        // bodyContent is null when the body was empty. In that case saveBody stays null from
        // doStartTag and doEndTag writes nothing in its place.
        if (bodyContent != null)
        {
            String value = bodyContent.getString();
            if (value == null)
            {
                value = "";
            }
            saveBody = value.trim();
        }
        // SKIP_BODY stops after one evaluation of the body, so the button tags inside it append
        // exactly once.
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {
        // The enclosing panel, if any, gets its buttons back; otherwise later button tags find none.
        if (outer != null) pageContext.setAttribute("jframe.web.Container", outer);
        else pageContext.removeAttribute("jframe.web.Container");
        StringBufferTool st = new StringBufferTool(new StringBuffer());
        String imgurl = this.getImgPath();
        st.appendln("<DIV class=\"tblList\" id=\"divMain\"  "
                    + "style=\"border:0;width:100%;height:" + this.getHeight() +
                    "\">");
        st.appendln("  <DIV id=\"divHead\" style=\"height:15px;border:0;width:100%\">");
        st.appendln("    <TABLE width=\"100%\" background=\""
                    + imgurl
                    + "title_bgright.gif\" cellpadding=\"0\" cellspacing=\"0\">");
        st.appendln("      <TR>");
        st.appendln("      <TD vAlign=\"bottom\">");
        st
        .appendln("        <TABLE class=\"tblHead\" id=\"tblHead\" background=\""
                  + imgurl + "title_bgright.gif\" cellpadding=\"0\">");
        st.appendln("          <TR>");
        st.appendln("          <TD><IMG src=\"" + imgurl
                    + "title_left.gif\" border=\"0\"></TD>");
        st
        .appendln("          <TD class=\"tdHeadlineText\" id=\"tdHeadlineText\" vAlign=\"bottom\" background=\""
                  + imgurl + "title_bgleft.gif\" nowrap>");
        // The title is inserted as raw markup, not escaped.
        st.appendln(this.getTitle());
        st.appendln("          </TD>");
        st.appendln("          <TD><IMG src=\"" + imgurl
                    + "title_right.gif\" border=\"0\"></TD>");
        st.appendln("          </TR>");
        st.appendln("        </TABLE>\n      </TD>");
        st.appendln("      <TD style=\"TEXT-ALIGN: right\" width=\"56%\" nowrap>");
        // Button markup collected while the body ran. It is empty when no button tag ran, which
        // leaves the cell blank.
        st.appendln(this.getButtionStr());
        st.appendln("      </TD>");
        st.appendln("      </TR>");
        st.appendln("    </TABLE>");
        st
        .appendln("    <TABLE class=\"tblHeadline\" id=\"tblHeadline\" width=\"100%\" background=\""
                  + imgurl
                  + "skin_top_bg.gif\" cellpadding=\"0\">");
        st.appendln("      <TR>");
        st.appendln("      <TD class=\"tdHeadline\"><IMG src=\"" + imgurl
                    + "skin_top_left.gif\"></TD>");
        st
        .appendln("      <TD class=\"tdHeadline\" vAlign=\"bottom\" align=\"right\"><IMG src=\""
                  + imgurl + "skin_top_right.gif\" border=\"0\"></TD>");
        st.appendln("      </TR>");
        st.appendln("    </TABLE>");
        st.appendln("  </DIV>");
        st
        .appendln("  <DIV class=\"tblWorkArea\" id=\"divWorkArea\" style=\"width:100%;height:100%;border:0\">");
        st
        .appendln("    <SPAN class=\"tdMargin3px\" style=\"border:0;height:100%;width:0.5%;"
                  + "background-image:url("
                  + imgurl
                  + "skin_right.gif)\"></SPAN>");
        st
        .appendln("    <SPAN class=\"tdWorkArea\" id=\"spanWorkArea\" style=\"width:99%;height:100%\">");
        // Body captured by doAfterBody, already trimmed. It is null when the body produced no
        // content.
        st.append(saveBody == null ? "" : saveBody);
        // extra hidden input after the body content
        st.append("<input size=\"0\" style=\"visibility:hidden\"/>");
        st.appendln("    </SPAN>");
        st
        .appendln("    <SPAN class=\"tdMargin3px\" style=\"border:0;height:100%;width:0.5%;"
                  + "background-image:url("
                  + imgurl
                  + "skin_left.gif)\"></SPAN>");
        st.appendln("  </DIV>");
        st.appendln("  <DIV id =\"divFoot\"style=\"height:5px\">");
        st
        .appendln("    <TABLE class=\"tblFoot\" id=\"tblFoot\" width=\"100%\" background=\""
                  + imgurl
                  + "skin_bottom_bg.gif\" cellpadding=\"0\">");
        st.appendln("      <TR>");
        st
        .appendln("      <TD class=\"tdFootLeft\"><IMG src=\""
                  + imgurl + "skin_bottom_left.gif\"></TD>");
        st
        .appendln("      <TD class=\"tdFootRight\"><IMG src=\""
                  + imgurl + "skin_bottom_right.gif\"></TD>");
        st.appendln("      </TR>");
        st.appendln("    </TABLE>");
        st.appendln("  </DIV>");
        st.appendln("</DIV>");
        ResponseUtils.write(pageContext, st.toString());

        // EVAL_PAGE lets the rest of the JSP page run after the panel.
        return EVAL_PAGE;
    }

    public int doStartTag() throws JspException
    {
        this.setButtionStr("");
        // A reused handler must not write the body of its earlier panel when this one is empty.
        saveBody = null;
        // Read the current container before registering this one. Otherwise outer would point at
        // this tag, and the enclosing panel would not get its buttons back when this one ends.
        outer = pageContext.getAttribute("jframe.web.Container");
        pageContext.setAttribute("jframe.web.Container", this);
        // EVAL_BODY_BUFFERED keeps the body out of the response. doEndTag can then place it inside
        // the work-area SPAN after the header, and the header needs the buttons that only the body
        // produces.
        return EVAL_BODY_BUFFERED;
    }

    public String getButtionStr()
    {
        return buttionStr;
    }

    public String getFormName()
    {
        return formName;
    }

    public String getImgPath()
    {
        // Every image URL is this prefix followed directly by a file name with no separator, so a
        // value given through setImgPath must end with "/". The skin-derived default gets the "/"
        // appended here.
        if (imgPath == null)
        {
            return (SkinUtils.getImagePath(pageContext.getRequest()) + "/");
        } else
        {
            return imgPath;
        }
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * @see javax.servlet.jsp.tagext.Tag#release()
     */
    public void release()
    {
        // Restores the attribute defaults for buttionStr, formName, imgPath, title and saveBody
        // when the container discards the handler.
        super.release();
        buttionStr = "";
        formName = "form1";
        imgPath = null;
        title = null;
        saveBody = null;
    }

    public void setButtionStr(String string)
    {
        buttionStr = string;
    }

    public void setFormName(String string)
    {
        formName = string;
    }

    public void setImgPath(String string)
    {
        imgPath = string;
    }

    public void setTitle(String string)
    {
        title = string;
    }

    /**
     * @return Returns the height.
     */
    public String getHeight()
    {
        return height;
    }

    /**
     * @param string
     *            The height to set.
     */
    public void setHeight(String string)
    {
        height = string;
    }

}
