/*
 * Renders a search button through ButtonTag whose click script points the enclosing form at the
 * configured action, clears the grid's primary-key field, sets the page-index reset field to
 * 'true' and submits the form. When no style class is set, it falls back to a global setting, and
 * any user onclick script runs before the generated script.
 */
package net.privatra.web.taglib.grid.flex.tags.search;

import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.html.ButtonTag;
import net.privatra.web.taglib.util.Global;

/**
 * SearchButtonTag.java
 * ◇搜索按钮标签
 */
public class SearchButtonTag extends ButtonTag {
	/**
	 * 按键的css key
	 */
	private final static String SEARCHBTNKEY = "web.taglib.flexgrid.searchbtnCss";
	
	/**
	 * submit的目标
	 */
	private String action;
	
	public String getStyleClass() {
		if(styleClass != null)
			return styleClass;
		else
			return Global.getString(SEARCHBTNKEY);
	}
	
	@Override
	public String getOnclick() {
		// The user script is joined directly to the generated one, so it must end with ';' for the
		// combined JavaScript to parse.
		if(this.onclick!=null)
			return onclick+imgClickTemplate(action);
		else
			return imgClickTemplate(action);
	}
	
	/**
	 * With action "list.do" the script begins this.form.action='list.do'; a null action is
	 * appended as the text null. The two document.all lookups expect fields with those exact names
	 * on the page.
	 */
	private String imgClickTemplate(String action){
		StringBuffer sb = new StringBuffer();
		sb.append("this.form.action='");
		sb.append(action);
		sb.append("';");
		sb.append("document.all('");sb.append("net.privatra.web.taglib.util.GRIDINFOPRIMARY");sb.append("').value=null;");
		sb.append("document.all('");sb.append("net.privatra.web.taglib.util.RESETPAGEINDEX");sb.append("').value='true';");
		sb.append("this.form.submit();");
		return sb.toString();
	}
	
	public int doStartTag() throws JspException {
		super.doStartTag();	
		return EVAL_BODY_INCLUDE;
	}
	
	public int doAfterBody() throws JspException {
		super.doAfterBody();	
		return SKIP_BODY;
	}
	
	public int doEndTag() throws JspException {
		super.doEndTag();
		return EVAL_PAGE;
	}
	
	/**
	 * 得到action
	 * @return
	 */
	public String getAction(){
		return this.action;
	}
	
	/**
	 * 设置action
	 * @param action
	 */
	public void setAction(String action){
		this.action = action;
	}

	/**
	 * Clearing action keeps a reused tag instance from submitting to the previous page's target.
	 */
	public void release(){
		super.release();
		this.action = null;
	}
}
