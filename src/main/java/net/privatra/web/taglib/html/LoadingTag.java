/*
 * Writes a hidden, full-page loading overlay and a script that wraps it in a page-side Loading
 * object. The overlay holds a table with a logo image and a loading image over a translucent white
 * layer; both images are resolved through the skin unless a logo is set. The tag's id is used both
 * as the element id and as the script variable name, so it has to be a valid script identifier.
 */
package net.privatra.web.taglib.html;

import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.Global;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;
import net.privatra.web.taglib.util.skin.SkinUtils;

public class LoadingTag extends BaseHandlerTag {
    /**
     * logo图象
     */
    String logo = null;
    /**
     * 遮盖区域的样式
     */
    String divStyle = "";
    /**
     * logo图象自已的样式，在LoadingTag中绝定了它的位置，只有其它样式可设置
     */
    String logoStyle = "";
    /**
     * loading的文字（图象）的样式，在LoadingTag中绝定了它的位置，只有其它样式可设置
     */
    String loadStyle = "";

    public String getDivStyle() {
        return divStyle;
    }

    public void setDivStyle(String divStyle) {
        this.divStyle = divStyle;
    }

    public String getLoadStyle() {
        return loadStyle;
    }

    public void setLoadStyle(String loadStyle) {
        this.loadStyle = loadStyle;
    }

    public String getLogoStyle() {
        return logoStyle;
    }

    public void setLogoStyle(String logoStyle) {
        this.logoStyle = logoStyle;
    }

    /**
     * Without an explicit logo, the image named by the configured Constants.LOADING_LOGO key is
     * looked up through the current request's skin.
     */
    public String getLogo() {
        if (logo == null) {
            return SkinUtils.getImage(this.pageContext.getRequest(), Global.getString(Constants.LOADING_LOGO));
        }
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int doEndTag() throws JspException {
        return super.doEndTag();
    }

    /**
     * The markup is written before the script, so the element with this id is already in the page
     * when the script constructs the Loading object.
     */
    public int doStartTag() throws JspException {
        StringBufferTool results = new StringBufferTool(new StringBuffer());
        results.appendln(outHTML());
        results.appendln(outJs());

        ResponseUtils.write(pageContext, results.toString());

        return SKIP_BODY;
    }

    protected String outHTML() {
        StringBufferTool html = new StringBufferTool(new StringBuffer());
        // The overlay starts hidden with display:none and covers the whole page from the top-left;
        // the inherited event handler attributes go on this outer div.
        html.appendln("<div id=\"" + getId() + "\" style=\"position:absolute;top:0;left:0;width:100%;height:100%;display:none;\" " + prepareEventHandlers() + ">");
        html.appendln("<table BORDER=0 CELLPADDING=0 CELLSPACING=0 style=\"position:absolute;top:0;left:0;\">");
        html.appendln("<tr><td align=\"center\"><img src=\"" + this.getLogo() + "\" UNSELECTABLE=on HIDEFOCUS=true style=\"" + logoStyle + "\"></td></tr>");
        html.appendln("<tr><td align=\"center\"><img src=\"" + SkinUtils.getImage(this.pageContext.getRequest(), Global.getString(Constants.LOADING_LOADING)) + "\" UNSELECTABLE=on HIDEFOCUS=true style=\"" + loadStyle + "\"></td></tr>");
        // divStyle is appended after the built-in layer styles within the same style attribute, so
        // its rules can override them.
        html.append("</table><div style=\"position:absolute;top:0;left:0;width:100%;height:100%;background-color:white;filter:progid:DXImageTransform.Microsoft.Alpha(enabled=true,style=2,opacity=0,finishOpacity=15,startX=0,startY=0,finishX=0,finishY=0);" + divStyle + "\"></div></div>");
        return html.toString();
    }

    protected String outJs() {
        StringBufferTool js = new StringBufferTool(new StringBuffer());
        // Declares a global script variable named after the id, holding a Loading built from that
        // same id.
        js.append("<script language=javascript>var " + getId() + "=new Loading(\"" + getId() + "\");</script>");
        return js.toString();
    }

    public void release() {
        super.release();
    }
}
