/*
 * Turns a multi-valued bean property into hidden inputs and a delimited, readable list of labels.
 * doStartTag reads the property of the looked-up bean as a string array, then walks the named
 * collection once. Each bean whose key equals one of the selected values yields one hidden input
 * with that key and one label appended to the text. The hidden inputs are always written; the
 * label text only when write is true, with its trailing delimiter removed. Output order follows
 * the collection, not the order of the selected values.
 */
package net.privatra.web.taglib.html;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import net.privatra.beanutil.PropertyUtilFactory;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;

import org.apache.commons.beanutils.BeanUtils;

/**
 * <p>多选下拉框转换hidden字段value值为用户可读信息输出</p>
 * <p>title:HiddenMultiCollectionTag</p>
 *
 */
public class HiddenMultiCollectionTag extends BaseFieldTag {
    /**
     * Shared by all instances; supplies the localized texts for the JspExceptions and the
     * RuntimeException raised in doStartTag.
     */
    private static MessageResources messages = MessageResources
            .getMessageResources(
                    "net.privatra.web.taglib.util.LocalStrings");

    // 下拉框数据的集合
    private String collection = null;

    // 跟下拉框选择项的key value
    private String labelProperty = null;

    // 下拉框关联的collection 的Bean的属性名,该值对应collection中的value
    private String labelKey = null;

    // 是否在页面加上输出流
    private boolean write = false;
    // 在显示时的分隔符
    private String delimiter = ",";

    /**
     * Returns EVAL_PAGE directly, without calling the parent's doEndTag.
     */
    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }

    public int doStartTag() throws JspException {
        //just for lookup
        Object cBean = RequestUtils
                .lookup(pageContext, this.getBeanName(), null);
        String[] values = null;

        if (cBean == null) {
            throw new JspException(
                    messages.getMessage(LocaleUtils.getCurrentLocale(
                                    (HttpServletRequest) pageContext.getRequest()),
                            "getter.bean", this.getBeanName()));
        }

        try {
            // Properties starting with Constants.SYMBOL are refused, since the selected values are
            // read only through BeanUtils by property name.
            if (this.getProperty().startsWith(Constants.SYMBOL)) {
                throw new RuntimeException(
                        messages.getMessage(LocaleUtils.getCurrentLocale(
                                        (HttpServletRequest) pageContext.getRequest()),
                                "getter.notsupport.property",
                                this.getProperty(), Constants.SYMBOL));
            } else {
                // BeanUtils.getArrayProperty returns the property as a String array, so keys are
                // later compared as strings.
                values = BeanUtils.getArrayProperty(cBean,
                        this.getProperty());
            }

            // A null property becomes an empty array, so no bean matches and only empty output is
            // written.
            if (values == null) {
                values = new String[0];
            }
        } catch (IllegalAccessException e) {
            // Each reflection failure becomes a JspException with its own message key; for a
            // failing getter the message carries the getter's own exception.
            throw new JspException(
                    messages.getMessage(LocaleUtils.getCurrentLocale(
                                    (HttpServletRequest) pageContext.getRequest()),
                            "getter.access", this.getProperty(), this.getName()));
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();

            throw new JspException(
                    messages.getMessage(LocaleUtils.getCurrentLocale(
                                    (HttpServletRequest) pageContext.getRequest()),
                            "getter.result", this.getProperty(), t.toString()));
        } catch (NoSuchMethodException e) {
            throw new JspException(
                    messages.getMessage(LocaleUtils.getCurrentLocale(
                                    (HttpServletRequest) pageContext.getRequest()),
                            "getter.method", this.getProperty(), this.getName()));
        }

        StringBuffer results = new StringBuffer();
        StringBuffer hiddenHtml = new StringBuffer();
        // With no collection both buffers stay empty, so only an empty string is written.
        if (this.getCollection() == null) {
            //直接返回的空串，不生成hidden标记
        } else {
            Iterator collIterator = RequestUtils.getIterator(pageContext,
                    this.getCollection(), null);

            if (collIterator == null) {
                throw new JspException(
                        messages.getMessage(LocaleUtils.getCurrentLocale(
                                        (HttpServletRequest) pageContext.getRequest()),
                                "optionsTag.iterator", collection.toString()));
            }
            Object bean = null;
            Object value = null;
            Object label = null;

            for (; collIterator.hasNext();) {
                bean = collIterator.next();
                // Keys and labels are read as in the single-value tag: a Constants.SYMBOL prefix
                // means an OGNL expression without that character, otherwise a plain property.
                if (this.getLabelKey().startsWith(Constants.SYMBOL)) {
                    value = PropertyUtilFactory.getInstance("ognl")
                            .getObjectByKey(bean,
                                    this.getLabelKey().substring(1));
                } else {
                    value = PropertyUtilFactory.getInstance("prop")
                            .getObjectByKey(bean, this.getLabelKey());
                }
                if (value == null)
                    value = "";
                if (this.getLabelProperty() != null) {
                    if (this.getLabelProperty().startsWith(Constants.SYMBOL)) {
                        label = PropertyUtilFactory.getInstance("ognl")
                                .getObjectByKey(bean,
                                        this.getLabelProperty().substring(1));
                    } else {
                        label = PropertyUtilFactory.getInstance("prop")
                                .getObjectByKey(bean, labelProperty);
                    }
                } else {
                    label = value;
                }

                if (label == null)
                    label = "";
                // The comparison is exact and case-sensitive. A value listed twice in the array
                // produces two hidden inputs and two labels for the same bean.
                for (int i = 0; i < values.length; i++) {

                    if (value.toString().equals(values[i])) {
                        //生成hidden字段
                        hiddenHtml.append("<input type=\"");
                        hiddenHtml.append("hidden\" name=\"");
                        hiddenHtml.append(this.getName());
                        hiddenHtml.append("\"");
                        hiddenHtml.append(" value=\"");
                        hiddenHtml.append(ResponseUtils.filter(value.toString()));
                        hiddenHtml.append("\">");

                        //用于页面显示
                        results.append(ResponseUtils.filter(label.toString()))
                                .append(this.getDelimiter());
                    }
                }
            }

        }

        // 输出hidden html标记
        ResponseUtils.write(pageContext, hiddenHtml.toString());

        // Example: values {"1","3"}, beans keyed 1, 2 and 3 with labels A, B and C, and the
        // default delimiter "," build "A,C,". When write is true, "A,C" is written after trimming.
        if (write) {
            String str = results.toString();
            if (str.endsWith(this.getDelimiter())) {
                str = str.substring(0, str.length()
                        - this.getDelimiter().length());
            }
            // 输出results   
            ResponseUtils.write(pageContext, str);
        }

        return SKIP_BODY;

    }

    /**
     * Resets the collection and label settings; write and delimiter keep their last values.
     */
    public void release() {
        super.release();
        collection = null;
        labelProperty = null;
        labelKey = null;

    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getLabelKey() {
        return labelKey;
    }

    public void setLabelKey(String labelKey) {
        this.labelKey = labelKey;
    }

    public String getLabelProperty() {
        return labelProperty;
    }

    public void setLabelProperty(String labelProperty) {
        this.labelProperty = labelProperty;
    }

    public String getDelimiter() {
        return delimiter;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    public void setWrite(boolean write) {
        this.write = write;
    }

    public boolean getWrite() {
        return write;
    }
}
