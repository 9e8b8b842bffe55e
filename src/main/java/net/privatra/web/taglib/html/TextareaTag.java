/*
 * Renders a textarea whose name comes from the name attribute, filled from the value attribute or,
 * failing that, from a property of the bean under beanName. When maxlength is set, the key, select
 * and change handlers prepared here call client-side checking functions. The script defining those
 * functions is appended only after the first such textarea on a page, tracked by the page
 * attribute "html.textarea". Those functions count each character matched by their pattern as two,
 * and block further typing at the limit.
 */
package net.privatra.web.taglib.html;

import javax.servlet.jsp.JspException;

import net.privatra.beanutil.PropertyUtilFactory;
import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;

/**
 * 多行文本块输入
 */
public class TextareaTag extends BaseInputTag{
    /**
     * Names the bean the content is read from. It defaults to Constants.BEAN_KEY and is also
     * passed to prepareIndex.
     */
    private String                   beanName      = Constants.BEAN_KEY;
    /**
     * Written as the textarea's name attribute; release() clears it.
     */
    private String name;
    /**
     * Returns EVAL_BODY_BUFFERED after writing the complete element, including its content and
     * closing tag.
     */
    public int doStartTag() throws JspException {

        StringBuffer results = new StringBuffer("<textarea");

        results.append(" name=\"");
        // For indexed tags the index prefix is built from beanName, not from name.
        if (getIndexed()) {
            prepareIndex(results, beanName);
        }
        results.append(getName());
        results.append("\"");

        if (getAccesskey() != null) {
            results.append(" accesskey=\"");
            results.append(getAccesskey());
            results.append("\"");
        }

        if (getTabindex() != null) {
            results.append(" tabindex=\"");
            results.append(getTabindex());
            results.append("\"");
        }
        
        // cols and rows are written only when set; otherwise the browser defaults apply.
        if (getCols() != null) {
            results.append(" cols=\"");
            results.append(getCols());
            results.append("\"");
        }

        if (getRows() != null) {
            results.append(" rows=\"");
            results.append(getRows());
            results.append("\"");
        }

        // Event handlers come before styles, and with maxlength they include the checking calls
        // built below.
        results.append(prepareEventHandlers());
        results.append(prepareStyles());
        results.append(">");

        // An explicit value wins, and no bean lookup happens in that case.
        if (getValue() != null) {
            results.append(ResponseUtils.filter(getValue()));
        } else {

            Object bean =
                RequestUtils.lookup(pageContext, beanName, null);
            // A bean is required only when no value attribute is given, and a missing one fails
            // with "getter.bean".
            if (bean == null) {
                throw new JspException(
                    getMessages().getMessage("getter.bean", beanName));
            }
            String value = null;
            // getValueByKey gives the property as text, or null when it is null.
            if(getProperty().startsWith(Constants.SYMBOL))
                value =
                    PropertyUtilFactory.
                    getInstance("ognl").
                    getValueByKey(bean,getProperty().substring(1));
            else
                value =
                    PropertyUtilFactory.
                    getInstance("prop").
                    getValueByKey(bean,getProperty());
            // A property whose text is "null" in any case, such as "NULL", is shown as empty, just
            // like a real null.
            if ((value == null)||(value.equalsIgnoreCase("null"))){
                value = "";
            }
            
            // The content is escaped, so markup in the property shows as text inside the textarea.
            results.append(ResponseUtils.filter(value));
        }

        // The script follows the closing tag, so the first textarea with maxlength on a page
        // carries it for all later ones.
        results.append("</textarea>");
       // 需要最大长度限制且本页尚未输出过脚本时，输出校验脚本
        if((this.getMaxlength()!=null)
                &&(pageContext.getAttribute("html.textarea")==null))
            results.append(outJsForMaxLenCheck());
        // Everything is written in one call after the script check.
        ResponseUtils.write(pageContext, results.toString());
        return EVAL_BODY_BUFFERED;
    }
    
    public String getBeanName() {
        return beanName;
    }

    public String getName() {
        return name;
    }

    /**
     * Restores the default beanName and clears name so a reused handler starts fresh.
     */
    public void release() {
        super.release();
        this.name = null;
        this.beanName = Constants.BEAN_KEY;

    }

    public void setBeanName(String string) {
        beanName = string;
    }

    public void setName(String name) {
        this.name = name;
    }
    /**
     * <p>
     * <i>Render the Javascript Event Handler</i><br>
     * 分别对各类事件句柄的准备
     */
    protected void prepareKeyEvents(StringBuffer handlers) {

        // onkeydown is left as given, because the client script attaches and detaches cancelInput
        // on that event at run time.
        if (this.getOnkeydown() != null) { handlers.append(" onkeydown=\""); handlers.append(this.getOnkeydown()); handlers.append("\""); }
        
        // The length check is placed before the page's own onkeyup code, so it runs first. Without
        // a user handler, an onkeyup holding only the check is still written when maxlength is
        // set.
        if (this.getOnkeyup() != null) { handlers.append(" onkeyup=\"");
            if(this.getMaxlength()!=null)
                handlers.append("checkMaxLenUp(this,"+this.getMaxlength()+");");
        handlers.append(this.getOnkeyup()); handlers.append("\""); }
        else if(this.getMaxlength()!=null){
            handlers.append(" onkeyup=\"");
            handlers.append("checkMaxLenUp(this,"+this.getMaxlength()+");");
            handlers.append("\"");
        }
	    
        // Same pattern for keypress, using checkMaxLenPress, which compares against maxLength
        // minus one, so for a limit of 10 it blocks at a counted length of 9.
        if (this.getOnkeypress() != null) { handlers.append(" onkeypress=\"");
            if(this.getMaxlength()!=null)
                handlers.append("checkMaxLenPress(this,"+this.getMaxlength()+");");
            handlers.append(this.getOnkeypress()); handlers.append("\""); }
        else if(this.getMaxlength()!=null){
            handlers.append(" onkeypress=\"");
            handlers.append("checkMaxLenPress(this,"+this.getMaxlength()+");");
            handlers.append("\"");
        }
	}
//	其他的按照名称分类，可以直接分为两类
	protected void prepareTextEvents(StringBuffer handlers) {

        // With maxlength, selecting text detaches cancelInput, so keys work again after a
        // selection even at the limit.
        if (this.getOnselect() != null) { handlers.append(" onselect=\"");
            if(this.getMaxlength()!=null)
                handlers.append("this.detachEvent('onkeydown',cancelInput);");
            handlers.append(this.getOnselect()); handlers.append("\""); }
        else if(this.getMaxlength()!=null){
        	handlers.append(" onselect=\"");
        	handlers.append("this.detachEvent('onkeydown',cancelInput);");
        	handlers.append("\"");
        }
		
		
						
	    
        if (this.getOnchange() != null) { 
        	// A user onchange without double quotes is wrapped in quotes, with the truncation call
        	// in front.
        	if (this.getOnchange().indexOf("\"")==-1) {
        		handlers.append(" onchange=\"");
        		if(this.getMaxlength()!=null)
        			handlers.append("setText(this,subText(this.innerText,"+this.getMaxlength()+"));");
        		handlers.append(this.getOnchange());
        		handlers.append("\"");
        	} else { // @see:OptionsTag
        		handlers.append(" onchange=\"");
        		if(this.getMaxlength()!=null)
				    handlers.append("setText(this,subText(this.innerText,"+this.getMaxlength()+"));");
        		// When onchange contains a double quote, its first character is dropped and no
        		// closing quote is appended, so the attribute's end comes only from the value
        		// itself.
        		handlers.append(this.getOnchange().substring(1)); 
			}
        } else if(this.getMaxlength()!=null){
        	handlers.append(" onchange=\"");
        	handlers.append("setText(this,subText(this.innerText,"+this.getMaxlength()+"));");
        	handlers.append("\"");
        }
	}
	
/**
 * 输入框中关于最大输入字符限制的js实现,<br>
 * 中文字符按两个字符计算。
 * @return 校验脚本的html
 */
    protected String outJsForMaxLenCheck(){
        // The marker is set before the script is built, so later textareas on the same page see it
        // and skip the script.
        pageContext.setAttribute("html.textarea","The script has already been outputed!");
        StringBuffer results=new StringBuffer();
        // checkMaxLenUp counts characters, adding one more for each character matched by its
        // pattern. At exactly maxLength it attaches cancelInput to onkeydown, which then lets only
        // the keys in canKeys through, and below the limit it detaches it.
        results.append("<script language=javascript>");
//		达到上限后仍允许输入的按键：
//		backspace	tab		shift		ctrl	alt		pause/break		caps lock	esc
//		page up		page down	end		home	上下左右	prt sc	insert	delete
//		num lock	scroll lock		f1 -f12
        results.append("var canKeys=new Array(8,9,16,17,18,19,20,27,33,34,35,36,37,38,39,40,44,45,46,144,145,112,113,114,115,116,117,118,119,120,121,122,123);"
                + "function checkMaxLenUp(obj,maxLength){var textValue=\"\";if(obj.tagName==\"INPUT\")textValue+=obj.value;else if(obj.tagName==\"TEXTAREA\")textValue+=obj.innerText;else return;var curLen=textValue.length;var chiArr=textValue.match(/[\u4e00-\u9fa5\uf900-\ufa2d]/g);if(chiArr!=null)curLen+=chiArr.length;if(curLen==maxLength){obj.detachEvent(\"onkeydown\",cancelInput);obj.attachEvent(\"onkeydown\",cancelInput);}else if(curLen<maxLength)obj.detachEvent(\"onkeydown\",cancelInput);};"
                + "function checkMaxLenPress(obj,maxLength){maxLength--;var textValue=\"\";if(obj.tagName==\"INPUT\")textValue+=obj.value;else if(obj.tagName==\"TEXTAREA\")textValue+=obj.innerText;else return;var curLen=textValue.length;var chiArr=textValue.match(/[\u4e00-\u9fa5\uf900-\ufa2d]/g);if(chiArr!=null)curLen+=chiArr.length;if(curLen==maxLength){obj.detachEvent(\"onkeydown\",cancelInput);obj.attachEvent(\"onkeydown\",cancelInput);}else if(curLen<maxLength)obj.detachEvent(\"onkeydown\",cancelInput);};"
                + "var cancelInput=function(){var ekc=event.keyCode;for(var i=0;i<canKeys.length;i++)if(canKeys[i]==ekc)return true;return false;};"
                + "function subText(textValue,maxLength){var len=(\"\"+textValue).length;if(2*len<=maxLength)return textValue;else{var sum=0;for(var i=0;i<len;i++)if(sum<maxLength)sum+=textValue.substr(i,1).match(/[\u4e00-\u9fa5\uf900-\ufa2d]/g)==null?1:2;else break;if(sum==maxLength)return textValue.substr(0,i);else if(sum>maxLength)return textValue.substr(0,--i);else return textValue;};};"
                + "function setText(obj,textValue){if(obj.tagName==\"INPUT\"){obj.value=textValue;obj.fireEvent(\"onkeyup\")}else if(obj.tagName==\"TEXTAREA\"){obj.innerText=textValue;obj.fireEvent(\"onkeyup\")}else return;};");
        results.append("</script>");
        // subText trims to the counted limit. For maxLength 2 and text "a" plus one double-counted
        // character, the sum goes 1 then 3, which exceeds 2, so only "a" is kept. setText then
        // assigns the result and fires onkeyup so the limit check runs again.
        return results.toString();
    }

}
