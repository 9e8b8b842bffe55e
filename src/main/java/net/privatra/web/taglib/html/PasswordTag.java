package net.privatra.web.taglib.html;

import javax.servlet.jsp.JspException;

/**
 * <p>Renders an input tag of type password using the bean specified.</p>
 */
public class PasswordTag extends BaseFieldTag {

    /**
     * Process the start tag.
     *
     * @exception JspException if a JSP exception has occurred
     */
    public int doStartTag() throws JspException {
// 		Set the field type and process the tag
        setType("password");
        // The type is set on every start, before the base tag renders, so a reused handler still
        // renders a password field.
        return super.doStartTag();
	}

}
