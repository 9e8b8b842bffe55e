/*
 * Renders one editable text-input grid cell as HTML, either into a buffer or straight to a
 * JspWriter, and describes the same column as JSON. Each render wraps an input in a nowrap td and
 * fills the td and input attributes from outerFixTdHTML and outerFixComHTML. The hidden-cell form
 * takes its value from defaultValue. The value forms use the caller's value, but only when a
 * property is set.
 */
package net.privatra.web.taglib.grid.edit;

import java.io.IOException;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import net.privatra.web.taglib.grid.Col;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONException;
import org.json.JSONObject;

public class TextCol extends Col {
    /**
     * Initial text for hidden cells and the JSON descriptor; null and "" both mean no value
     * attribute is emitted, and getDefaultValue turns null into "" permanently.
     */
    private String defaultValue;

    /**
     * 日志
     */
    private static Log log = LogFactory.getLog(TextCol.class);

    /**
     * 可替换参数消息
     */
    private static MessageResources messages = MessageResources.
                                               getMessageResources("net.privatra.web.taglib.util.LocalStrings");

    /*
     *@see net.privatra.web.taglib.grid.Col#outerHideCellHTML()
     */
    @Override
    public String outerHideCellHTML() {
        // A new buffer per call keeps markup from earlier cells out of this one; the returned
        // string is exactly one td element.
        setHtmlScript(new StringBufferTool(new StringBuffer()));

        getHtmlScript().append("<td nowrap ");

        //加入td标签的附加参数
        getHtmlScript().append(outerFixTdHTML());
        getHtmlScript().append(">");

        // 加入input标签
        getHtmlScript().append("<input type=\"text\"");

        // 加入固定附加参数值
        getHtmlScript().append(outerFixComHTML());

        //加入默认值
        getHtmlScript().append(outerChangeHTML());
        getHtmlScript().append(">");

        //加入</td>结束标签
        getHtmlScript().append("</td>");

        return getHtmlScript().toString();
    }

    /*
     *@see net.privatra.web.taglib.grid.Col#outerValueHTML(String value)
     */
    @Override
    public String outerValueHTML(String value) {
        setHtmlScript(new StringBufferTool(new StringBuffer()));

        // 打开td标签
        getHtmlScript().append("<td nowrap ");

        //加入td标签的附加参数
        getHtmlScript().append(outerFixTdHTML());
        getHtmlScript().append(">");

        // 加入input标签
        getHtmlScript().append("<input type=\"text\"");

        // 加入固定附加参数值
        getHtmlScript().append(outerFixComHTML());

        //如果设定建构参数，可以在标签中增加value值
        if ((getProperty() != null) && !getProperty().equals("")) {
            // Reached only when property is non-empty; otherwise the input renders with no value
            // attribute whatever value is passed in.
            getHtmlScript().append(" value=\"" + ResponseUtils.filter(value) + "\"");
        }

        getHtmlScript().append(">");

        //加入</td>结束标签
        getHtmlScript().append("</td>");

        return getHtmlScript().toString();
    }

    /*
     *@see net.privatra.web.taglib.grid.Col#outerValueHTML(String value, JspWriter out)
     */
    @Override
    public void outerValueHTML(String value, JspWriter out) throws
            JspException {
        setHtmlScript(new StringBufferTool(new StringBuffer()));

        // Writes the same markup as the String form piece by piece to out, so a write failure
        // partway can leave a partial cell in the response.
        try {
            // 打开td标签
            out.print("<td nowrap ");

            //加入td标签的附加参数
            out.print(outerFixTdHTML());
            out.print(">");

            // 加入input标签
            out.print("<input type=\"text\"");

            // 加入固定附加参数值
            out.print(outerFixComHTML());

            //如果设定建构参数，可以在标签中增加value值
            if ((getProperty() != null) && !getProperty().equals("")) {
                out.print(" value=\"" + ResponseUtils.filter(value) + "\"");
            }

            out.print(">");

            //加入</td>结束标签
            out.print("</td>");
        } catch (IOException e) {
            // Any write failure becomes a JspException whose localized write.io message carries
            // the IOException text; only that text, not the exception itself, is passed on.
            throw new JspException(messages.getMessage(LocaleUtils.
                    getCurrentLocale(), "write.io", e.toString()));
        }
    }

    /**
     * Builds the value attribute from defaultValue: a defaultValue of abc yields a leading space
     * plus value="..." holding ResponseUtils.filter("abc"), while null or "" yields an empty
     * string.
     */
    public String outerChangeHTML() {
        StringBufferTool changeScript = new StringBufferTool(new StringBuffer());

        if ((defaultValue != null) && !defaultValue.equals("")) {
            changeScript.append(" value=\"" + ResponseUtils.filter(defaultValue) + "\"");
        }

        return changeScript.toString();
    }

    @Override
    public JSONObject toJSONObject(String value) {
        JSONObject result = new JSONObject();

        try {
            // JSONObject.put returns the same object, so the normal path returns result holding
            // only the value key; on JSONException the stack trace is printed and the object is
            // returned as filled so far.
            return result.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();

            return result;
        }
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject result = new JSONObject();

        try {
            // Column descriptor: fixed coltype text plus index, width, name, default value and
            // style, then every entry of the event JSON copied as a string.
            result.put("coltype", "text");
            result.put("index", getIndex());
            result.put("width", getWidth());
            result.put("name", getName());
            result.put("value", getDefaultValue());
            result.put("style", getStyle());

            // Event keys are put after the fixed fields, so an event key with the same name, such
            // as style, overwrites that field.
            Iterator keys = getEventJSONObject().keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();

                result.put(key, getEventJSONObject().getString(key));
            }
        } catch (JSONException e) {
            // A JSONException stops filling but the partly built object is still returned rather
            // than an error.
            e.printStackTrace();
        }

        return result;
    }

    /*
     * @return the defaultValue
     */
    public String getDefaultValue() {
        // Lazily replaces null with "", so after the first call the field itself is no longer null
        // and outerChangeHTML also sees "".
        if (defaultValue == null) {
            defaultValue = "";
        }

        return defaultValue;
    }

    /*
     * @param string the defaultValue to set
     */
    public void setDefaultValue(String string) {
        defaultValue = string;
    }
}
