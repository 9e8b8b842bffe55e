/*
 * Renders a color picker: a span whose background shows the chosen color, wrapping a hover-swapped
 * skin image with a two-area image map. A script follows that binds a JavaScript object named
 * after the id attribute to that span. doStartTag writes outHTML before outScript, because the
 * script looks the span up by id while the page is parsed.
 */
package net.privatra.web.taglib.widgets;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import net.privatra.web.taglib.util.Global;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;
import net.privatra.web.taglib.util.skin.SkinUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ColorSelectorTag extends TagSupport {

    /**
     * Commons Logging instance.
     */
    private static Log log = LogFactory.getLog(CombTag.class);

    /**
     * Used both as the span's id and as a global JavaScript variable name, so it has to be a valid
     * script identifier.
     */
    private String id="";
    private String defaultColor="black";
    private String onclick="";

    public int doStartTag() throws JspException {
        ResponseUtils.write(pageContext, outHTML());
        ResponseUtils.write(pageContext, outScript());
        if(log.isTraceEnabled())
            log.trace("输出ColorSelectorTag完毕.");
        return SKIP_BODY;
    }

    public String outHTML(){
        StringBufferTool result = new StringBufferTool(new StringBuffer());
        // The span's background carries the current color, and setColor in the generated script
        // changes it later.
        result.appendln("<span style=\"background:"+getDefaultColor()+";\" id="+getId()+">");
        result.appendln("<img style=\"border"+":0"+";\" src=\""+SkinUtils.getImage(pageContext.getRequest(), Global.getString("net.privatra.web.taglib.widgets.ColorSelector.mtImg"))+"\"  onmouseover=\"this.src='"+SkinUtils.getImage(pageContext.getRequest(), Global.getString("net.privatra.web.taglib.widgets.ColorSelector.moImg"))+"';\" onmouseout=\"this.src='"+SkinUtils.getImage(pageContext.getRequest(), Global.getString("net.privatra.web.taglib.widgets.ColorSelector.mtImg"))+"';\" usemap=\"#"+getId()+"_map\"></span>");
        // The left area (x 0 to 22) runs the onclick attribute. The right area (x 23 to 35) opens
        // colorselector.html from the skin's script path as a modal dialog, passes the current
        // color in, and gives the returned value to setColor.
        result.appendln("<map name=\""+getId()+"_map\"><area shape=\"rect\" coords=\"0,0,22,24\" HIDEFOCUS=\"true\" UNSELECTABLE=\"on\" onclick=\""+getOnclick()+"\"><area shape=\"rect\" coords=\"23,0,35,24\" HIDEFOCUS=\"true\" UNSELECTABLE=\"on\" onmousedown=\""+getId()+".setColor(window.showModalDialog('"+SkinUtils.getJS(pageContext.getRequest(), "colorselector.html")+"',"+getId()+".getColor(),'dialogHeight:310px;dialogWidth:340px;status:no;scroll:no;'));\"></map>");
        return result.toString();
    }

    public String outScript(){
        StringBufferTool result = new StringBufferTool(new StringBuffer());
        result.appendln("<script language=javascript>");
        // getColor and setColor read and write the span's inline background color. setColor also
        // copies the value into the title tooltip.
        result.appendln("var "+getId()+"={obj: document.all(\""+getId()+"\"),getColor: function(){return this.obj.style.backgroundColor;},setColor: function(c){this.obj.style.backgroundColor=c;this.obj.title=c;}};");
        result.appendln("</script>");
        return result.toString();
    }


    public String getDefaultColor() {
        return defaultColor;
    }
    public void setDefaultColor(String defaultColor) {
        this.defaultColor = defaultColor;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getOnclick() {
        return onclick;
    }
    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

}
