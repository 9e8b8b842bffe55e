/*
 * Writes an image input for a search bar whose click script runs any user script and points the
 * enclosing form at the configured action. It then clears the grid's primary-key field if that
 * field exists and sets the page-index reset field to 'true'. The image falls back to a global key
 * and is resolved through SkinUtils for the current request. The inline style defaults to a hand
 * cursor.
 */
package net.privatra.web.taglib.grid.flex.tags.search;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.privatra.web.taglib.util.Global;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;
import net.privatra.web.taglib.util.skin.SkinUtils;

/**
 * SearchImgTag.java
 * ◇搜索按钮标签
 */
public class SearchImgTag extends BodyTagSupport {
	/**
	 * 按键图片的key
	 */
	private final static String IMGKEY = "web.taglib.flexgrid.searchimg";
	
	/**
	 * submit的目标
	 */
	private String action;
	
	/**
	 * 按键的图片
	 */
	private String image;
	
	/**
	 * 按键的事件
	 */
	private String imgClick;
	
	/**
	 * 按键的名字
	 */
	private String name;
	
	/**
	 * Optional CSS class; the class attribute is written only when this is non-null.
	 */
	private String styleClass;
	
	/**
	 * Inline style; getStyle() returns "cursor: hand;" when this is null.
	 */
	private String style;
	
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}
	
	public int doStartTag() throws JspException {
		// The whole input element is assembled first and written in a single ResponseUtils call.
		StringBufferTool sb = new StringBufferTool(new StringBuffer());
		sb.append("<input name=\"");
		sb.append(name);
		sb.append("\" type=\"image\" src=\"");
		sb.append(this.getImage());
		sb.append("\" ");
		sb.append("onClick=\"javascript:");
		// The user script comes first, with ';' appended so the generated statements stay
		// separate.
		if(this.getImgClick()!=null){			
			sb.append(this.getImgClick());
			sb.append(";");
		}
		sb.append(imgClickTemplate(action));
		sb.append("\"");
		if(this.getStyleClass()!=null){
			sb.append(" class=\"");
			sb.append(this.getStyleClass());
			sb.append("\"");
		}
		// This check always passes because getStyle() falls back to a non-null default.
		if(this.getStyle()!=null)
			sb.append(" style=\"" + this.getStyle() + "\"");
		sb.append(">");
		
		// With name "go" and action "s.do", the onClick value begins
		// javascript:this.form.action='s.do'; and then runs the guarded clear and the reset
		// assignment.
		ResponseUtils.write(pageContext, sb.toString());
		return EVAL_BODY_INCLUDE;
	}
	
	/**
	 * 得到action
	 * @return
	 */
	public String getAction(){
		return this.action;
	}
	
	/**
	 * 得到按钮的图片
	 * @return
	 */
	public String getImage(){
		// The global default is written back into image, so it is looked up once per use until
		// release clears it.
		if(image==null) image = Global.getString(IMGKEY);
		return SkinUtils.getImage(this.pageContext.getRequest(), image);
	}
	
	/**
	 * 得到事件
	 * @return
	 */
	public String getImgClick(){
		return this.imgClick;
	}
	
	/**
	 * 得到名字
	 * @return
	 */
	public String getName(){
		return this.name;
	}
	
	/**
	 * 得到按钮点击的脚本模板
	 * @param action submit的目标
	 * @return 按钮点击的方法
	 */
	private String imgClickTemplate(String action){
		StringBuffer sb = new StringBuffer();
		sb.append("this.form.action='");
		sb.append(action);
		sb.append("';");
		// The primary-key field is fetched into a local variable and cleared only when found, so
		// pages without it still run the script. The reset-page-index lookup has no such guard, so
		// that field must be present on the page.
		sb.append("var GRIDINFO_PRIMARY_KEY = document.all('");sb.append("net.privatra.web.taglib.util.GRIDINFOPRIMARY");
		sb.append("'); if(GRIDINFO_PRIMARY_KEY) GRIDINFO_PRIMARY_KEY.value=null;");
		sb.append(" document.all('");sb.append("net.privatra.web.taglib.util.RESETPAGEINDEX");sb.append("').value='true'");
		return sb.toString();
	}
	
	/**
	 * Clears action, image and name; imgClick, style and styleClass keep their last values.
	 */
	public void release(){
		super.release();
		this.action = null;
		this.image = null;
		this.name = null;
	}
	
	/**
	 * 设置action
	 * @param action
	 */
	public void setAction(String action){
		this.action = action;
	}
	
	/**
	 * 设置按钮的图片
	 * @param image
	 */
	public void setImage(String image){
		this.image = image;
	}
	
	/**
	 * 设置事件
	 * @param imgClick
	 */
	public void setImgClick(String imgClick){
		this.imgClick = imgClick;
	}
	
	/**
	 * 设置名字
	 * @param name
	 */
	public void setName(String name){
		this.name = name;
	}
	
	public String getStyleClass() {
		return styleClass;
	}
	
	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}
	
	public String getStyle() {
		if(style != null)
			return style;
		else
			return "cursor: hand;";
	}

	public void setStyle(String style) {
		this.style = style;
	}

}
