/*
 * Renders option elements inside an enclosing MultiSelectTag, which it finds in the page attribute
 * Constants.SELECT_KEY, using a collection read from a property of the bean named by
 * getBeanName(). For each element it reads a label, a value and a filter key, and records the
 * three with the select tag through addDatas. It then builds an option carrying an extra key
 * attribute, marked selected when selectTag.isMatched accepts the value. An expression that starts
 * with Constants.SYMBOL is evaluated by the "ognl" property util after the prefix is stripped; any
 * other expression goes to the "prop" util. All options are buffered and written in one piece
 * after the loop.
 */
package net.privatra.web.taglib.html;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import net.privatra.beanutil.PropertyUtilFactory;
import net.privatra.web.taglib.util.CollectionTool;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;

/**
 * <p>
 * 多选下拉框中按集合输出option的标签，每个option额外带有用于过滤的key属性。
 * </p>
 */
public class MultiOptionsCollectionTag extends OptionsCollectionTag{
    /**
     * Localized error texts, looked up with the request's current locale when a JspException is
     * built.
     */
    private static MessageResources messages =
            MessageResources.getMessageResources(
                    "net.privatra.web.taglib.util.LocalStrings");
    /**
     * Expression for the per-element filter key; the same Constants.SYMBOL prefix rule applies as
     * for label and value.
     */
    private String filterKey = null;
    public MultiOptionsCollectionTag() {
        super();
    }
    
    /**
     * Always returns SKIP_BODY, so any body content is ignored and the options written here are
     * the tag's only output.
     */
    public int doStartTag()throws JspException{
        // 取得多选标签
        MultiSelectTag selectTag =
                (MultiSelectTag) pageContext.getAttribute(
                        Constants.SELECT_KEY);
        // Outside a multi-select there is nothing to record the data in, so the tag writes nothing
        // and raises no error.
        if (selectTag == null) {
            return (SKIP_BODY);
        }
        
// 获得collecion中的内容
        if (this.getProperty().startsWith(Constants.SYMBOL))
            throw new JspException(
                    messages.getMessage(
                            LocaleUtils.getCurrentLocale(
                                    (HttpServletRequest) pageContext
                                    .getRequest()),
                            "getter.notsupport.property",
                            this.getProperty(),
                            Constants.SYMBOL));
        else{
            // Reached only for a plain property name, because a property starting with
            // Constants.SYMBOL makes the tag throw "getter.notsupport.property" instead.
            Object collection =
            RequestUtils.lookup(pageContext, this.getBeanName(),
                    this.getProperty(), null);
            // A missing collection is an error here and not an empty list, so a page without the
            // bean fails visibly.
            if (collection == null) {
                throw new JspException(
                                messages.getMessage(
                                        LocaleUtils.getCurrentLocale(
                                                (HttpServletRequest) pageContext
                                                .getRequest()),
                                        "optionsCollectionTag.collection"));
            }
            
            // A null iterator means CollectionTool could not iterate the object, and the error
            // message includes the object's toString().
            Iterator iter = CollectionTool.toIterator(collection);
            
            if (iter == null) {
                throw new JspException(
                        messages.getMessage(
                                LocaleUtils.getCurrentLocale(
                                        (HttpServletRequest) pageContext
                                        .getRequest()),
                                "optionsCollectionTag.iterator",
                                collection.toString()));
            }
            // 逐个取出label、value和过滤用的key并输出option
            StringBuffer sb = new StringBuffer();
            // The options are emitted in iteration order, and the select tag's data list is filled
            // in that same order.
            while (iter.hasNext()) {
                Object bean = iter.next();
                Object beanLabel = null;
                Object beanValue = null;
                Object beanKey = null;
                // For example, a label of SYMBOL followed by "dept.name" is evaluated as the OGNL
                // expression "dept.name", while a plain "name" is read as a bean property.
                if(getLabel().startsWith(Constants.SYMBOL))
                    beanLabel = PropertyUtilFactory.
                    getInstance("ognl").getObjectByKey(bean, getLabel().substring(1));
                else
                    beanLabel = PropertyUtilFactory.
                    getInstance("prop").getObjectByKey(bean, getLabel());
                // Null becomes "" so the toString() calls below cannot fail on a missing label.
                if(beanLabel == null)
                    beanLabel = "";
                if(getValue().startsWith(Constants.SYMBOL))
                    beanValue = PropertyUtilFactory.
                    getInstance("ognl").
                    getObjectByKey(bean, getValue().substring(1));
                else
                    beanValue = PropertyUtilFactory.
                    getInstance("prop").
                    getObjectByKey(bean, getValue());
                // A null value becomes "", so an option with value="" is still written for that
                // element.
                if(beanValue == null)
                    beanValue = "";
                if(getFilterKey().startsWith(Constants.SYMBOL))
                    beanKey = PropertyUtilFactory.
                    getInstance("ognl").
                    getObjectByKey(bean, getFilterKey().substring(1));
                else
                    beanKey = PropertyUtilFactory.
                    getInstance("prop").
                    getObjectByKey(bean, getFilterKey());
                // With a null key the option still gets key="", not a missing attribute.
                if(beanKey == null)
                    beanKey = "";
                String stringLabel = beanLabel.toString();
                String stringValue = beanValue.toString();
                String stringKey = beanKey.toString();
                // The argument order is key, text, value: the label is stored as the text.
                selectTag.addDatas(stringKey, stringLabel, stringValue);
            //对数据进行存储
                addOption(sb,stringLabel,stringValue,stringKey,
                        selectTag.isMatched(stringValue));
            }
            // Nothing is written before the loop finishes, so an exception thrown mid-loop leaves
            // no partial options in the page.
            ResponseUtils.write(pageContext, sb.toString());
        }
        return SKIP_BODY;
    }
    
    /**
     * <p>在select中填充对应的options<br>
     * 以下参数分别为标签体、要填充的option对应的label、对应的值、key、是否选择中状态。
     * @param StringBuffer sb,结果保存在这个中间产品中
     * @param String label,option标签对应的值
     * @param String value,option对应的value
     * @param String stringKey,option对应的key
     * @param boolean matched,这个是当选中此项,
     */
    protected void addOption(StringBuffer sb,
            String label,String value,String stringKey,
            boolean matched){
        // Value and key are always escaped with ResponseUtils.filter. The label is escaped only
        // when getFilter() is true, and style and class are written as given. For value "1", key
        // "A" and matched true, the result is <option value="1" key="A"
        // selected="selected">label</option> followed by CRLF.
        sb.append("<option value=\"");
        sb.append(ResponseUtils.filter(value));
        sb.append("\"");
        
        sb.append(" key=\"");
        sb.append(ResponseUtils.filter(stringKey));
        sb.append("\"");
        
        if(matched)
            sb.append(" selected=\"selected\"");
        
        if(this.getStyle()!=null){
            sb.append(" style=\"");
            sb.append(this.getStyle());
            sb.append("\"");
        }
        if(this.getStyleClass()!=null){
            sb.append(" class=\"");
            sb.append(this.getStyleClass());
            sb.append("\"");
        }
        
        sb.append(">");
        if(this.getFilter())
            sb.append(ResponseUtils.filter(label));
        else
            sb.append(label);
        sb.append("</option>"+"\r\n");
    }
    
    public String getFilterKey() {
        return filterKey;
    }

    public void setFilterKey(String string) {
        filterKey = string;
    }

}
