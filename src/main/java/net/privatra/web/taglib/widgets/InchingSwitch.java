/*
 * Writes a text input with two small buttons positioned over its right edge, all inside one span,
 * and ignores the tag body. The input carries step, min, max and flag joined by commas in a "conf"
 * attribute. The buttons call client-side functions, passing themselves, on click and on mouse
 * down, and call a stop function on mouse up and mouse out. Only enable="true" leaves the controls
 * usable.
 */
package net.privatra.web.taglib.widgets;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InchingSwitch extends BodyTagSupport
{
    private static Log log = LogFactory.getLog(CombTag.class);
    private String defaultValue;
    private String enable;
    private String flag = "";
    /**
     * Step, min, max and flag default to empty strings, so the conf attribute reads ",,," instead
     * of containing "null" when they are not set.
     */
    private String max = "";
    private String min = "";
    private String name;
    private String step = "";
    /**
     * Pixel width as a decimal integer string. doStartTag parses it, so a non-numeric value makes
     * parseInt throw NumberFormatException.
     */
    private String width = "120";

    public int doStartTag() throws JspException
    {
        StringBufferTool st = new StringBufferTool(new StringBuffer());
        String enabled = "disabled";
        // Only the exact string "true" clears the disabled attribute. Null, empty or any other
        // value, such as "TRUE", renders the input and both buttons disabled.
        if("".equals(this.enable)==false && "true".equals(this.enable))
            enabled = "";
        st.appendln("<span class=\"adjust\" style=\"width:"+this.width+"px;\">");
        // The button block is offset by the span's width minus 34. With the default width "120"
        // the left offset is 86.
        st.appendln("<div style=\"position:relative;left:"+(Integer.parseInt(this.width)-34)+";top:"+"12"+";\">");
        st.appendln("<button "+enabled+" style=\"position:relative;left:18;top:0;\"  hideFocus=\"true\" onclick=\"_uper(this);\""+
                    "  onmousedown=\"_conti_uper(this);\"" +
                    " onmouseout=\"_stop_inch();\" onmouseup=\"_stop_inch();\">5</button>");
        st.appendln("<button "+enabled+" style=\"position:relative;left:2;top:9;\" hideFocus=\"true\" onclick=\"_downer(this);\""+
                    "  onmousedown=\"_conti_downer(this);\"" +
                    " onmouseout=\"_stop_inch();\" onmouseup=\"_stop_inch();\">6</button>");
        st.appendln("</div>");
        // conf joins step, min, max and flag with commas. For example, step "1", min "0", max "10"
        // and flag "" give "1,0,10,".
        st.appendln("<input "+enabled+" name=\""+this.name+"\" conf=\""+this.step+","+this.min+","+this.max+","+this.flag+"\" type=\"text\" value=\""+this.defaultValue+"\" style=\"width:100%;height:20;padding-right:17;text-align:left;\">");
        st.appendln("</span>");
        ResponseUtils.write(pageContext, st.toString());
        // SKIP_BODY: the body is never evaluated or written.
        return SKIP_BODY;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }
    public String getEnable()
    {
        return enable;
    }
    public String getFlag()
    {
        return flag;
    }
    public String getMax()
    {
        return max;
    }
    public String getMin()
    {
        return min;
    }
    public String getName()
    {
        return name;
    }
    public String getStep()
    {
        return step;
    }
    public String getWidth()
    {
        return width;
    }
    public void release()
    {
        super.release();
        defaultValue = null;
        enable = null;
        flag = "";
        max = "";
        min = "";
        name = null;
        step = "";
        width = null;
    }
    public void setDefaultValue(String string)
    {
        defaultValue = string;
    }
    public void setEnable(String string)
    {
        enable = string;
    }
    public void setFlag(String string)
    {
        flag = string;
    }
    public void setMax(String string)
    {
        max = string;
    }
    public void setMin(String string)
    {
        min = string;
    }
    public void setName(String string)
    {
        name = string;
    }
    public void setStep(String string)
    {
        step = string;
    }
    public void setWidth(String string)
    {
        width = string;
    }

}
