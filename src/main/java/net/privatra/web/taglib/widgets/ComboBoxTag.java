/*
 * Renders a ComboBox across the tag's start and end, so that nested option tags can add items in
 * between. doStartTag opens a script element, declares a global variable named after the tag
 * holding a new ComboBox, and adds the collection's items in one add call. It then publishes the
 * name under Constants.SELECT_KEY and includes the body. doEndTag sets the starting value, closes
 * the script and removes the attribute, so the two calls must pair.
 */
package net.privatra.web.taglib.widgets;

import java.util.Iterator;

import javax.servlet.jsp.JspException;

import net.privatra.beanutil.PropertyUtilFactory;
import net.privatra.web.taglib.html.BaseInputTag;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ComboBoxTag extends BaseInputTag {

    /**
     * Commons Logging instance.
     */
    private static Log log = LogFactory.getLog(ComboBoxTag.class);

    /**
     * MessageResources
     */
    private static MessageResources messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");

    /**
     * 试图需要输出的bean，默认为Constants.BEAN_KEY
     */
    private String beanName = Constants.BEAN_KEY;

    private String name;
    private String collection = null;
    private String width = "110";
    private String height = "";
    private String labelProperty = null;
    private String keyProperty = null;
    private String helpProperty = null;
    /**
     * Written unquoted into the constructor call, so it must be a script expression such as true
     * or false.
     */
    private String asyn = "false";
    /**
     * Written inside quotes; when unset it is concatenated as the text null.
     */
    private String url = null;

    public int doEndTag() throws JspException {
        StringBufferTool st = new StringBufferTool(new StringBuffer());
        String initValue = "";
        if (this.getValue() != null) {
            initValue = this.getValue();
        } else if (this.getProperty() != null) {
            // value takes precedence over property. The property path reads the bean value through
            // getValueByProperty, which maps null to an empty string, and then trims it.
            initValue = getValueByProperty().toString().trim();
        }
        // setValue is emitted after all items have been added, the body's comboOptions included.
        if (initValue != null && !initValue.equals(""))
            st.appendln(name + ".setValue('" + jsString(initValue) + "');");

        // Closes the script element that doStartTag left open. Everything the body wrote lies
        // inside it, so body content must itself be script.
        st.appendln("//--></SCRIPT>");
        ResponseUtils.write(pageContext, st.toString());
        // Removing the key ends the span in which option tags attach themselves, so an option tag
        // placed after this combo writes nothing.
        pageContext.removeAttribute(Constants.SELECT_KEY);
        return EVAL_PAGE;
    }

    /**
     * Process the start tag.
     *
     * @exception JspException
     *                if a JSP exception has occurred
     */
    public int doStartTag() throws JspException {
        StringBufferTool st = new StringBufferTool(new StringBuffer());
        st.appendln("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
        // The name serves as the variable and as the first two constructor arguments; asyn follows
        // unquoted and url quoted.
        st.append("var " + this.name + "= new ComboBox('" + name + "','" + name + "'," + asyn + ",'" + url + "'");

        st.append(");");
        if (onchange != null && !onchange.equals("")) {
            // onchange is wrapped in a function assigned to the combo, so it runs on a change
            // rather than at load.
            st.append(name + ".onchange = function () {" + onchange + ";};");
        }
        Iterator collIterator = null;
        if (this.collection != null) {
            collIterator = RequestUtils.getIterator(pageContext, this.collection, null);
            if (collIterator == null) {
                // Fails before anything is written, since output is still buffered in st.
                throw new JspException(messages.getMessage("ComboBoxTag.iterator", collection));
            }
            // 输出label与value的迭代
            // 下面取出元素对应的Property
            boolean first = true;
            while (collIterator.hasNext()) {
                Object bean = collIterator.next();
                Object key = null;
                Object label = null;
                Object help = null;
                // keyProperty must be set once collection is. A leading Constants.SYMBOL picks the
                // ognl accessor on the rest of the text; otherwise prop is used.
                if (keyProperty.startsWith(Constants.SYMBOL)) {
                    key = PropertyUtilFactory.getInstance("ognl").getObjectByKey(bean, keyProperty.substring(1));
                } else {
                    key = PropertyUtilFactory.getInstance("prop").getObjectByKey(bean, keyProperty);
                }
                if (key == null)
                    key = "";
                if (this.labelProperty != null) {
                    if (labelProperty.startsWith(Constants.SYMBOL)) {
                        label = PropertyUtilFactory.getInstance("ognl").getObjectByKey(bean, labelProperty.substring(1));
                    } else {
                        label = PropertyUtilFactory.getInstance("prop").getObjectByKey(bean, labelProperty);
                    }
                } else
                    label = key;
                // Help falls back to the label, which itself falls back to the key. The null
                // checks below run after these fallbacks, so a null label leaves both label and
                // help empty.
                if (this.helpProperty != null) {
                    if (helpProperty.startsWith(Constants.SYMBOL)) {
                        help = PropertyUtilFactory.getInstance("ognl").getObjectByKey(bean, helpProperty.substring(1));
                    } else {
                        help = PropertyUtilFactory.getInstance("prop").getObjectByKey(bean, helpProperty);
                    }
                } else
                    help = label;
                if (label == null)
                    label = "";
                if (help == null)
                    help = "";
                // All items go into a single add call: the first item opens it and each later one
                // is appended with a leading comma. For example, two beans give name.add(new
                // ComboBoxItem(...),new ComboBoxItem(...)), with label, key and help escaped in
                // each item.
                if (first) {
                    st.append(name+".add(new ComboBoxItem('"+jsString(String.valueOf(label))+"','"+jsString(key.toString())+"','"+jsString(help.toString())+"')");
                    first = false;
                } else {
                    st.append(",new ComboBoxItem('"+jsString(String.valueOf(label))+"','"+jsString(key.toString())+"','"+jsString(help.toString())+"')");
                }
            }
            // An empty collection never opened the add call, so only a non-empty one is closed
            // here.
            if(!first) {
                st.appendln(");");
            }
        }
        ResponseUtils.write(pageContext, st.toString());
        // The body's comboOption tags add their items to this combo, inside the open script.
        pageContext.setAttribute(Constants.SELECT_KEY, name);
        return EVAL_BODY_INCLUDE;

    }

    /**
     * Escapes for a single-quoted script literal. Characters that could end the literal or the
     * script element become a backslash-u prefix with four hex digits; for example, an ampersand
     * (0x26) becomes 0026 after the prefix.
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
     * Resolves beanName in the page context and fails with a logged JspException when it is
     * absent. It reads property through the ognl accessor when the property starts with
     * Constants.SYMBOL, and through prop otherwise. A null result becomes an empty string.
     */
    protected Object getValueByProperty() throws JspException {
        // Look up the requested bean
        Object bean = RequestUtils.lookup(pageContext, beanName, null);
        if (bean == null) {
            JspException exception = new JspException(messages.getMessage("beanName.notfound", beanName));
            log.error("beanName.notfound:" + exception.toString());
            throw exception;
        }
        Object value = null;
        if ((this.getProperty()).startsWith(Constants.SYMBOL)) {
            value = PropertyUtilFactory.getInstance("ognl").getObjectByKey(bean, this.getProperty().substring(1));
        } else {
            value = PropertyUtilFactory.getInstance("prop").getObjectByKey(bean, this.getProperty());
        }
        if (value == null)
            value = "";
        return value;

    }


    public String getName() {
        return name;
    }

    public String getWidth() {
        return width;
    }

    /**
     * Release all allocated resources.
     */
    public void release() {
        name = null;
        width = "110";
    }

    /**
     * @param string
     *            名称
     */
    public void setName(String string) {
        name = string;
    }

    /**
     * @param string
     *            宽度
     */
    public void setWidth(String string) {
        width = string;
    }

    /**
     * @return 集合的名称
     */
    public String getCollection() {
        return collection;
    }

    /**
     * @return key属性
     */
    public String getKeyProperty() {
        return keyProperty;
    }

    /**
     * @return label属性
     */
    public String getLabelProperty() {
        return labelProperty;
    }

    /**
     * @param string
     *            collection名称
     */
    public void setCollection(String string) {
        collection = string;
    }

    /**
     * @param string
     *            key属性名称
     */
    public void setKeyProperty(String string) {
        keyProperty = string;
    }

    /**
     * @param string
     *            label属性名称
     */
    public void setLabelProperty(String string) {
        labelProperty = string;
    }

    /**
     * @return height
     */
    public String getHeight() {
        return height;
    }

    /**
     * @param height
     *            要设置的 height
     */
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * @return Returns the helpProperty.
     */
    public String getHelpProperty() {
        return helpProperty;
    }

    /**
     * @param helpProperty
     *            The helpProperty to set.
     */
    public void setHelpProperty(String helpProperty) {
        this.helpProperty = helpProperty;
    }

    /**
     * @return Returns the asyn.
     */
    public String getAsyn() {
        return asyn;
    }

    /**
     * @param asyn
     *            The asyn to set.
     */
    public void setAsyn(String asyn) {
        this.asyn = asyn;
    }

    /**
     * @return Returns the url.
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url
     *            The url to set.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
