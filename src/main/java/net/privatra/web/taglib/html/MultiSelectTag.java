package net.privatra.web.taglib.html;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.util.ResponseUtils;

/**
 * 多选框标签，结束时额外输出一个隐藏域，保存各选项的key、value、text。
 */
public class MultiSelectTag extends SelectTag{
    /**
     * datas is created only in doStartTag, so calling addDatas before the start tag would throw
     * NullPointerException.
     */
    private List datas;
    private boolean isInit = false;
    
    public MultiSelectTag() {
        super();
    }
    /**
     * A fresh list on each start keeps entries from an earlier use of the same handler out of this
     * select's hidden field.
     */
    public int doStartTag() throws JspException {
        datas = new ArrayList();
        super.doStartTag();
        // The body is always buffered, whatever the parent start tag returned.
        return (EVAL_BODY_BUFFERED);
    }
    public int doEndTag() throws JspException {
        // The hidden field is written after the parent's end-tag output, so it follows the closing
        // markup.
        super.doEndTag();
        ResponseUtils.write(pageContext,this.outHidden());
        return (EVAL_PAGE);
    }
    
    
    class KeyTextValue{
        private String key;
        private String text;
        private String value;
        public KeyTextValue(String key,String text,String value){
            this.key = key;
            this.text = text;
            this.value = value;
        }
        /**
         * Returns the key.
         * @return String
         */
        public String getKey() {
            return key;
        }

        /**
         * Returns the text.
         * @return String
         */
        public String getText() {
            return text;
        }

        /**
         * Returns the value.
         * @return String
         */
        public String getValue() {
            return value;
        }

        /**
         * Sets the key.
         * @param string The key to set
         */
        public void setKey(String string) {
            key = string;
        }

        /**
         * Sets the text.
         * @param string The text to set
         */
        public void setText(String string) {
            text = string;
        }

        /**
         * Sets the value.
         * @param string The value to set
         */
        public void setValue(String string) {
            value = string;
        }
        public String toString(){
            // Fields are joined in key, value, text order, which differs from the constructor's
            // key, text, value. For example, key "a", text "Apple" and value "1" give
            // "a@,@1@,@Apple".
            return key+"@,@"+value+"@,@"+text;
        }
    }
    /**
     * 返回 datas.
     * @return List
     */
    public List getDatas() {
        return datas;
    }

    /**
     * 增加选项
     * Method addDatas.
     * @param key
     * @param text
     * @param value
     */
    public void addDatas(String key,String text,String value) {
        datas.add(new KeyTextValue(key,text,value));
    }
    /**
     * <p>生成保存所有选项数据的隐藏域，选项之间以"@|@"分隔
     * @return String 隐藏域的html
     */
    public String outHidden(){
        StringBuffer sb = new StringBuffer();
        sb.append("<input type=\"hidden\" value=\"");
        // Entries are joined with "@|@", with none before the first. With no entries, the value
        // attribute is empty.
        for(int i = 0;i < this.getDatas().size();i ++){
            if(i != 0)
                sb.append("@|@");
            // Each entry is escaped as a whole after its fields are joined.
            sb.append(ResponseUtils.filter(this.getDatas().get(i).toString()));
        } 
        sb.append("\">");
        return sb.toString(); 
    }
    /**
     * Returns the isInit.
     * @return boolean
     */
    public boolean getIsInit() {
        return isInit;
    }

    /**
     * Sets the isInit.
     * @param b The isInit to set
     */
    public void setIsInit(boolean b) {
        isInit = b;
    }

}
