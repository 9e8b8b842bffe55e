package net.privatra.web.taglib.widgets;

import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.html.BaseHandlerTag;
import net.privatra.web.taglib.util.Global;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Renders one <button> and appends its markup, followed by "&nbsp;", to the enclosing
 * TagContainer's or DivContainer's button string. It writes nothing to the page itself; the
 * container outputs the collected buttons when it ends.
 */
public class ContainButtonTag extends BaseHandlerTag
{
    private static Log log = LogFactory.getLog(ContainButtonTag.class);
    private static MessageResources messages =
        MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");
    private String text = null;
    private String name;
    public int doStartTag() throws JspException
    {
        StringBufferTool results = new StringBufferTool(new StringBuffer());
        results.append("<button ");
        // show the access key after the button text
        if (getAccesskey() != null)
        {
            results.append(" accesskey=\"");
            results.append(getAccesskey());
            results.append("\"");
            // This changes the text field itself. Example: text "Save" with accesskey "S" renders
            // as "Save(S)".
            this.text+="("+getAccesskey()+")";
        }
        if (getTabindex() != null)
        {
            results.append(" tabindex=\"");
            results.append(getTabindex());
            results.append("\"");
        }
        // Falls back to the style class "advbutton" when none is given, the same default that
        // getStyleClass returns.
        if (styleClass != null)
        {
            setStyleClass(styleClass);
        } else
        {
            setStyleClass("advbutton");
        }
        if (this.name != null)
        {
            results.append(" name=\"");
            results.append(this.name);
            results.append("\"");
        }
        results.append(this.prepareEventHandlers());
        results.append(this.prepareStyles());
        results.append(">");
        results.append(this.text);
        results.append("</button>");
        // This key must match the one under which the container tag stores itself in its
        // doStartTag.
        ButtonContainer container = (ButtonContainer)pageContext.getAttribute("jframe.web.Container");
        // the button must be placed inside an enclosing container tag
        if(container==null)
        {
            JspException e =new JspException(messages.getMessage("ContainerTag.button"));
            throw e;
        }else
        {
            container.setButtionStr(container.getButtionStr()+results);
        }
        // The "&nbsp;" keeps consecutive buttons apart in the container's header cell.
        container.setButtionStr(container.getButtionStr() + "&nbsp;");
        return EVAL_BODY_BUFFERED;
    }

    /**
     * The hover class from "web.taglib.html.btnovercss" is always set first, and any user handler
     * runs after it.
     */
    public String getOnmouseover()
    {
        if(onmouseover!=null)
            return "this.className='" + Global.getString("web.taglib.html.btnovercss") + "';" + onmouseover;
        else
        {
            return "this.className='" + Global.getString("web.taglib.html.btnovercss") + "';";
        }
    }

    /**
     * The normal class from "web.taglib.html.btncss" is restored first, and any user handler runs
     * after it.
     */
    public String getOnmouseout()
    {
        if(onmouseout!=null)
            return "this.className='" + Global.getString("web.taglib.html.btncss") + "';" + onmouseout;
        else
        {
            return "this.className='" + Global.getString("web.taglib.html.btncss") + "';";
        }
    }
    public String getStyleClass()
    {
        if (styleClass != null)
            return styleClass;
        else
            return "advbutton";
    }
    /**
     * @return Returns the text.
     */
    public String getText()
    {
        return text;
    }
    /**
     * @param string
     *            The text to set.
     */
    public void setText(String string)
    {
        text = string;
    }
    /**
     * Release all allocated resources.
     */
    public void release()
    {
        // The handlers are reset to "" rather than null, so the getters return only the
        // class-switch part.
        super.release();
        this.text = null;
        this.onmouseout = "";
        this.onmouseover = "";
    }
    public String getName()
    {
        return name;
    }
    public void setName(String name)
    {
        this.name = name;
    }

}
