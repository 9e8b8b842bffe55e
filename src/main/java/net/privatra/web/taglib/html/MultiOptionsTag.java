/*
 * Renders option elements in doEndTag for an enclosing MultiSelectTag found under
 * Constants.SELECT_KEY, reading the list through RequestUtils.getIterator on getCollection(). For
 * each element, the value comes from the property expression and the label from labelProperty,
 * falling back to the value. The optional filterKey expression supplies a key. Key, label and
 * value go to selectTag.addDatas, and an option is appended for each element, selected when
 * selectTag.isMatched accepts the value. Expressions prefixed with Constants.SYMBOL are evaluated
 * by the "ognl" util without the prefix, and all others by the "prop" util.
 */
package net.privatra.web.taglib.html;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import net.privatra.beanutil.PropertyUtilFactory;
import net.privatra.web.taglib.grid.edit.OptionsTag;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;

/**<p>
 * 多选下拉框中的options标签：为每个选项输出过滤用的key，
 * 并将key、text、value记录到外层的MultiSelectTag中。<br>
 * 其余参数均同OptionsTag。
 */
public class MultiOptionsTag extends OptionsTag{
    /**
     * Localized messages for the iterator error below.
     */
    private static MessageResources messages =
        MessageResources.getMessageResources(
        "net.privatra.web.taglib.util.LocalStrings");
    /**
     * May stay null, in which case options are written without a key attribute.
     */
    private String filterKey;
    public String getFilterKey() {
		return filterKey;
	}
	public void setFilterKey(String string) {
		filterKey = string;
	}

	public MultiOptionsTag() {
        super();
    }
    
    /**
     * Always returns EVAL_PAGE, including when no select tag or no collection is present.
     */
    public int doEndTag() throws JspException {
        // 取得多选标签
        MultiSelectTag selectTag =
            (MultiSelectTag) pageContext.getAttribute(
                    Constants.SELECT_KEY);
        // Without an enclosing MultiSelectTag nothing is written at all.
        if (selectTag == null) {
            return (EVAL_PAGE);
        }
        StringBuffer sb = new StringBuffer();
        // With no collection attribute an empty string is written, so the tag renders no options.
        if (getCollection() != null) {
            Iterator collIterator =
                RequestUtils.getIterator(pageContext, getCollection(),null);
            // Thrown when the named collection cannot be turned into an iterator; the message
            // names the collection attribute.
            if (collIterator == null) {
                throw new JspException(
                    messages.getMessage(
                            LocaleUtils.getCurrentLocale(
                                    (HttpServletRequest) pageContext
                                    .getRequest()),
                                    "optionsTag.iterator",
                                    getCollection().toString()));
            }
            
            while (collIterator.hasNext()) {
                Object bean = collIterator.next();
                
                Object value = null;
                Object label = null;
                Object key = null;
                if(getProperty().startsWith(Constants.SYMBOL))
                    value = PropertyUtilFactory.
                    getInstance("ognl").getObjectByKey(bean, getProperty().substring(1));
                else
                    value = PropertyUtilFactory.
                    getInstance("prop").getObjectByKey(bean, getProperty());
                
                if(value == null)
                    value = "";
                // Without labelProperty the label is the value object itself, so value "3" shows
                // the text "3".
                if(this.getLabelProperty()!=null){
                    if(this.getLabelProperty().startsWith(Constants.SYMBOL))
                        label = PropertyUtilFactory.
                        getInstance("ognl").getObjectByKey(bean, getLabelProperty().substring(1));
                    else
                        label = PropertyUtilFactory.
                        getInstance("prop").getObjectByKey(bean, getLabelProperty());
                }  
                else
                    label = value;
                
                // Guards the toString() call on a label property that resolved to null.
                if(label == null)
                    label = "";
                String stringValue = value.toString();
                // When filterKey is null, key stays null. addDatas then records the text "null"
                // through String.valueOf, while addOption leaves out the key attribute.
                if (filterKey != null) {
                    if (filterKey.startsWith(Constants.SYMBOL))
                        key = PropertyUtilFactory.getInstance("ognl").getObjectByKey(bean,
                                filterKey.substring(1));
                    else
                        key = PropertyUtilFactory.getInstance("prop").getObjectByKey(bean,
                                filterKey);
                }
                //添加选项key text value
                selectTag.addDatas(
                        String.valueOf(key),
                        String.valueOf(label),
                        stringValue);
                //对数据进行存储
                addOption(sb,stringValue,label.toString(),key,
                        selectTag.isMatched(stringValue));
            }
        }
        // The buffered options are written once, after the loop.
        ResponseUtils.write(pageContext, sb.toString());
        return (EVAL_PAGE);
    }
    
    
    /**
     * <p>在select中填充对应的options<br>
     * 以下参数分别为标签体、对应的值、要填充的option对应的label、key、是否选择中状态。
     * @param StringBuffer sb,结果保存在这个中间产品中
     * @param String Value,option对应的value
     * @param String label,option标签对应的值
     * @param Object key,对应选项的键值
     * @param boolean matched,这个是当选中此项,
     */
    protected void addOption(StringBuffer sb,
            String value,String label,Object key,
            boolean matched){
        // Unlike the collection tag's addOption, value comes before label here, and the key is an
        // Object rendered with String.valueOf.
        sb.append("<option value=\"");
        sb.append(ResponseUtils.filter(value));
        sb.append("\"");
        // Only a non-null key produces the attribute, so a missing filterKey yields a plain
        // option.
        if(key != null){
//		添加过滤的项
            sb.append(" key=\"");
            sb.append(ResponseUtils.filter(String.valueOf(key)));
            sb.append("\"");
        }
        
        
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
        // The label is escaped only when getFilter() is true, while the value and key above are
        // always escaped.
        if(this.getFilter())
            sb.append(ResponseUtils.filter(label));
        else
            sb.append(label);
        sb.append("</option>"+"\r\n");
    }
}
