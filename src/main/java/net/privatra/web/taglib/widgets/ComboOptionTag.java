/*
 * Adds one item to the ComboBox of an enclosing ComboBoxTag. doEndTag reads the combo's variable
 * name from the page attribute under Constants.SELECT_KEY. It then writes an add call with the
 * escaped label, key and help code into the script that the enclosing tag left open. doStartTag
 * skips the body, and release clears the three attributes.
 */
package net.privatra.web.taglib.widgets;

import java.util.Locale;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.ResponseUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>输出combo.js的option节点的Tag</p>
 *
 */
public class ComboOptionTag extends TagSupport {
    private Log log = LogFactory.getLog(ComboOptionTag.class);

    private static final Locale DEFAULTLOCALE = Locale.getDefault();
    private String label = null;
    private String key = null;

    private String helpCode = null;

    /**
     * @return 标签对应的值
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param label
     *            标签对应的值
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @return 属性值
     */
    public String getKey() {
        return key;
    }

    /**
     * @param value
     *            属性值
     */
    public void setKey(String value) {
        this.key = value;
    }

    public String getHelpCode() {
        return helpCode;
    }

    public void setHelpCode(String helpCode) {
        this.helpCode = helpCode;
    }

    /**
     * Begin rendering at the end of this tag.
     *
     * @exception JspException
     *                if a JSP exception has occurred
     */
    public int doEndTag() throws JspException {

        // The attribute is present only between the enclosing ComboBoxTag's start and end, so
        // outside one this tag writes nothing.
        String name = (String) pageContext.getAttribute(Constants.SELECT_KEY);
        if (name == null) {
            return EVAL_PAGE;
        }
        StringBuffer results = new StringBuffer();
        // String.valueOf turns an unset attribute into the text null, which is then written as an
        // item value. The order label, key, help matches the items ComboBoxTag builds from a
        // collection.
        results.append(name).append(".add(new ComboBoxItem('").append(jsString(String.valueOf(label))).append("','").append(jsString(String.valueOf(key))).append("','").append(jsString(String.valueOf(helpCode))).append("')); ");
        ResponseUtils.write(pageContext, results.toString());

        return EVAL_PAGE;
    }

    /**
     * Escapes for a single-quoted script literal, as the combo tags do. For example, a backslash
     * (0x5c) becomes the backslash-u prefix followed by 005c.
     */
    private static String jsString(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++)
                    sb.append('0');
                sb.append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Skip the body content of this tag.
     *
     * @exception JspException
     *                if a JSP exception has occurred
     */
    public int doStartTag() throws JspException {

        return SKIP_BODY;
    }

    /**
     * Release all allocated resources.
     */
    public void release() {

        super.release();
        label = null;
        key = null;
        helpCode = null;
    }
}
