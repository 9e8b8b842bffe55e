/*
 * Renders one radio input per element of a named collection, each wrapped in a span that carries
 * the tag's styles. The current value is the value attribute when set, or otherwise the property
 * expression read from the bean looked up under beanName. Each radio's value comes from labelKey
 * and its visible text from labelProperty, falling back to the value. A radio is checked when its
 * value's string form equals the current value's. As elsewhere, a Constants.SYMBOL prefix selects
 * "ognl" evaluation of the rest of the expression, and anything else selects "prop".
 */
package net.privatra.web.taglib.html;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import net.privatra.beanutil.PropertyUtilFactory;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;

public class RadioGroupTag extends BaseHandlerTag{
    /**
     * Localized messages used for the iterator error.
     */
    private static MessageResources messages =
            MessageResources.getMessageResources(
                    "net.privatra.web.taglib.util.LocalStrings");
    private String  collection      = null;
    private String  labelProperty   = null;
    private String  labelKey   	  = null;
    /**
     * Defaults to Constants.BEAN_KEY, and release() restores that default.
     */
    private String beanName = Constants.BEAN_KEY;
    /**
     * The name written into every radio input, shared by the group so only one can be chosen.
     */
    private String name;
    private String property = null;
    /**
     * When set, it overrides the bean property as the current value.
     */
    private String value = null;
    
    /**
     * Builds all radios into one buffer, writes it, and returns EVAL_BODY_BUFFERED.
     */
    public int doStartTag() throws JspException {
//获得跟标签绑定参数的内容
        Object current = null;
        // The bean is looked up even when the value attribute makes it unnecessary.
        Object cBean =
                RequestUtils.lookup(pageContext, beanName, null);
        // For example, value="2" checks the radio whose value is "2", whatever the bean holds.
        if(this.getValue() != null)
            current = this.getValue();
        else
        if(property!=null){
            if(property.startsWith(Constants.SYMBOL))
               current = PropertyUtilFactory.getInstance("ognl").
                       getObjectByKey(cBean, property.substring(1));
            else
               current = PropertyUtilFactory.getInstance("prop").
                       getObjectByKey(cBean, property);
        }
        // An empty current value still matches an element whose value resolved to null, because
        // that value also becomes "" below and its radio is then checked.
        if(current == null)
            current = "";
        // 判断是否存在collection的内容，这个地方是参考
        // OptionsTag ，但是修改了一下
        StringBuffer results=new StringBuffer();
        // Without a collection the written buffer is empty.
        if (this.getCollection() != null) {
            Iterator collIterator =
                    RequestUtils.getIterator(pageContext, this.getCollection(),
                            null);
            // A collection that cannot be iterated raises an error naming the collection
            // attribute.
            if (collIterator == null) {
                throw new JspException(
                        messages.getMessage(
                                LocaleUtils.getCurrentLocale(
                                        (HttpServletRequest) pageContext.
                                        getRequest()),
                                "optionsTag.iterator", this.collection.toString()));
            }
            //分别对每一个关键的点进行准备
            Object bean = null;
            // This local shadows the value field, so inside the loop value is the element's value,
            // while getValue() still reads the attribute.
            Object value = null;
            Object label = null;
            // Each element yields one span and one radio, in iteration order.
            while (collIterator.hasNext()) {
                bean = collIterator.next();
                //value
                if(getLabelKey().startsWith(Constants.SYMBOL))
                    value = PropertyUtilFactory.
                            getInstance("ognl").getObjectByKey(bean, getLabelKey().substring(1));
                else
                    value = PropertyUtilFactory.
                            getInstance("prop").getObjectByKey(bean, getLabelKey());
                
                // Null becomes "" so the toString() and comparison below work.
                if(value == null)
                    value = "";
                //label
                if(this.getLabelProperty()!=null){
                    if(this.getLabelProperty().startsWith(Constants.SYMBOL))
                        label = PropertyUtilFactory.
                                getInstance("ognl").getObjectByKey(bean, getLabelProperty().substring(1));
                    else
                        label = PropertyUtilFactory.
                                getInstance("prop").getObjectByKey(bean, labelProperty);
                }
                else
                    label = value;
                
                // Guards the toString() when the label property resolves to null.
                if(label == null)
                    label = "";
                //对标签数据进行输出
                results.append("<span");
                // The styles go on the span wrapper, not on the input itself.
                results.append(this.prepareStyles());
                results.append(">");
                results.append("<input type=\"radio\"");
                results.append(" name=\"");
                // For indexed tags, prepareIndex adds an index prefix in front of the name.
                if (this.getIndexed())
                    this.prepareIndex(results, name);
                results.append(this.name);
                results.append("\"");
                
                if (this.getAccesskey() != null) {
                    results.append(" accesskey=\"");
                    results.append(this.getAccesskey());
                    results.append("\"");
                }
                
                if (this.getTabindex() != null) {
                    results.append(" tabindex=\"");
                    results.append(this.getTabindex());
                    results.append("\"");
                }
                
                // The value is escaped, and the same unescaped string is what the comparison below
                // uses.
                results.append(" value=\"");
                results.append(ResponseUtils.filter(value.toString()));
                results.append("\"");
                // The string forms are compared, so an Integer 1 matches a current value of "1".
                if(value.toString().equals(current.toString())) {
// 			判断value结束内容是否选择，对应赋值
                    results.append(" checked=\"checked\"");
                }
             // 填加事件句柄和进行属性的解析
                results.append(this.prepareEventHandlers());
                
                // The label text is written after the input and escaped, inside the same span.
                results.append(">");
                //对收值的标签进行输出
                results.append(ResponseUtils.filter(label.toString()));
                results.append("</span>");
            }
        }
        
        // Written even when empty, so the tag always produces exactly this buffer.
        ResponseUtils.write(pageContext, results.toString());
        
        // Returns EVAL_BODY_BUFFERED, so the body is still evaluated after the radios are written.
        return EVAL_BODY_BUFFERED;
    }
    
    /**
     * Release any acquired resources.
     */
    public void release() {
        // Tag handlers can be pooled and reused, so the fields go back to their defaults after
        // use.
        super.release();
        this.beanName = Constants.BEAN_KEY;
        this.name = null;
        this.property =null;
        this.collection = null;
        this.labelProperty = null;
        this.labelKey = null;
    }
    
    public String getBeanName(){
        return this.beanName;
    }
    public void setBeanName(String s){
        this.beanName = s;
    }
    
    //通用的部分
    public String getName(){
        return this.name;
    }
    
    public void setName(String name){
        this.name = name;
    }
    
    public String getProperty(){
        return this.property;
    }
    
    public void setProperty(String property){
        this.property = property;
    }
    
    /**
     * Returns the collection.
     * @return String
     */
    public String getCollection() {
        return collection;
    }

    /**
     * Sets the collection.
     * @param collection The collection to set
     */
    public void setCollection(String collection) {
        this.collection = collection;
    }
    
    /**
     * Returns the labelKey.
     * @return String
     */
    public String getLabelKey() {
        return labelKey;
    }

    /**
     * Sets the labelKey.
     * @param labelKey The labelKey to set
     */
    public void setLabelKey(String labelKey) {
        this.labelKey = labelKey;
    }

    /**
     * Returns the labelProperty.
     * @return String
     */
    public String getLabelProperty() {
        return labelProperty;
    }

    /**
     * Sets the labelProperty.
     * @param labelProperty The labelProperty to set
     */
    public void setLabelProperty(String  labelProperty) {
        this.labelProperty = labelProperty;
    }
    
    /**
     * Returns the value.
     * @return String
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value.
     * @param string The value to set
     */
    public void setValue(String string) {
        value = string;
    }

}
