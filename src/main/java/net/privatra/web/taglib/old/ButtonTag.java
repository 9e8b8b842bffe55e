/*
 * Writes an HTML button element with optional onChange, onFocus, onClick and onBlur handler
 * attributes, a style and a disabled flag, then skips the body. The name attribute is checked to
 * be non-empty before anything is written. Attribute values are copied into the markup without
 * escaping.
 */
package net.privatra.web.taglib.old;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class ButtonTag  extends TagSupport {
    private String name;

    private String onChange;
    private String onClick;
    private String onBlur;
    private String onFocus;

    private String style;
    /**
     * Defaults to enabled. setEnable turns it off only for the exact string "false", so "FALSE" or
     * null leave the button enabled.
     */
    private boolean enable = true;

    public void setName(String name) {
        this.name = name;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setEnable(String enable) {
        if(enable!=null && enable.equals("false"))
            this.enable = false;
        else
         this.enable = true;
    }

    public void setOnChange(String onChange) {
        this.onChange = onChange;
    }

    public void setOnBlur(String onBlur) {
        this.onBlur = onBlur;
    }

    public void setOnFocus(String onFocus) {
        this.onFocus = onFocus;
    }

    public void setOnClick(String onClick) {
        this.onClick = onClick;
    }

  public int doStartTag() throws JspException {
    try {
       
        // A missing or empty name stops rendering before any output is written.
        if (name == null || name.equals("")) {
            throw new JspTagException("invalid null or empty 'name'");
        }
        JspWriter out = pageContext.getOut();
        
        String btnName = "";
        String btnValue = "";
        String btnKey = "";
        
        StringBuffer sb = new StringBuffer();
        sb.append("<button name=\"").append(btnName).append("\" ");

        if (btnKey != null && !btnKey.equals(""))
              sb.append(" ACCESSKEY=\"").append(btnKey).append("\" ");

        if (onChange!=null)
            sb.append(" onChange=\"").append(onChange).append("\"");

        if (onFocus!=null)
            sb.append(" onFocus=\"").append(onFocus).append("\"");
        if (onClick!=null)
            sb.append(" onClick=\"").append(onClick).append("\"");

        if (onBlur!=null)
            sb.append(" onBlur=\"").append(onBlur).append("\"");

        if (style!=null)
              sb.append(" style=\"").append(style).append("\"");
        // A bare disabled attribute, with no value, is enough for HTML to disable the button.
        if (!enable)
              sb.append(" disabled");

        sb.append(" >");
        sb.append(btnValue);

        sb.append("</button>");
        out.print(sb.toString());
    }
    catch (Exception ex) {
        // Every failure, including the name check, is rethrown as a new JspTagException that
        // carries only the message, so the original stack trace is lost.
        throw new JspTagException(ex.getMessage());
    }
    return SKIP_BODY;
  }

  /**
   * Clears the string attributes so a reused instance does not carry them over.
   */
  public void release()
   {
     name = null;
     onChange = null;
     onClick = null;
     onBlur = null;
     onFocus = null;
     style = null;
   }

}
