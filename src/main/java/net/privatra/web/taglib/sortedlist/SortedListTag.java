/*
 * Wraps the list markup produced by the inherited ListTag in a one-row table, with an image button
 * in a second cell, and binds it to a client-side SortedList script object. doStartTag writes the
 * table and the opening cells before the parent starts. doEndTag lets the parent finish first,
 * then closes the markup and writes the script. The id attribute names both the table and the
 * script variable.
 */
package net.privatra.web.taglib.sortedlist;

import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.list.LeftListTag;
import net.privatra.web.taglib.list.ListTag;
import net.privatra.web.taglib.list.OneImage2;
import net.privatra.web.taglib.util.Global;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;
import net.privatra.web.taglib.util.skin.SkinUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SortedListTag extends ListTag {
	private static Log log = LogFactory.getLog(LeftListTag.class);
	private static MessageResources messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");
	/**
	 * Only the exact, case-sensitive value "left" puts the button before the list cell; anything
	 * else, including "Left" or null, puts it after.
	 */
	private String buttonAt = "right";
	private String name;//按钮名称
	private String id;
	private String bkImg;//背景图片路径
	private String imgCatalog;//图片根路径
	private String style;
	private String styleClass;

	public String getBkImg() {
		// When no image was set, the configured default is stored in the field, so later calls
		// reuse it; the skin lookup still runs on every call.
		if(bkImg == null)
			bkImg = Global.getString("web.taglib.list.bkimg");
		return SkinUtils.getImage(pageContext.getRequest(),bkImg);
	}

	public void setBkImg(String bkImg) {
		this.bkImg = bkImg;
	}

	public boolean isDisabled() {
		return disabled;
	}
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public String getId() {
		return this.id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getImgCatalog() {
		if(imgCatalog==null) {
			return SkinUtils.getImagePath(pageContext.getRequest());
		}
		else
			return imgCatalog;
	}

	public void setImgCatalog(String imgCatalog) {
		this.imgCatalog = imgCatalog;
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}


	public String getButtonAt() {
		return buttonAt;
	}

	public void setButtonAt(String buttonAt) {
		this.buttonAt = buttonAt;
	}

	public int doStartTag() throws JspException {
		if(log.isTraceEnabled()){
			log.trace("enter doStartTag() of SortedListTag");
		}
		StringBufferTool results = new StringBufferTool(new StringBuffer());
		// This markup is written before the parent's start so that the list output lands inside
		// the list cell opened below.
		results.appendln("<span>");
		//添加table
		results.append("<table");
		if(getBkImg() != null){
			results.append(" background=\"");
			results.append(getBkImg());
			results.append("\"");
		}
		if( style != null) {
			results.append(" style=\"");
			results.append(getStyle());
			results.append("\"");
		}
		if(styleClass != null) {
			results.append(" class=\"");
			results.append(getStyleClass());
			results.append("\"");
		}
		// The id is always written and is reused in doEndTag as a script variable name, so it has
		// to be a valid script identifier.
		results.append(" id=\"");
		results.append(getId());
		results.append("\"");
		results.append("><tr>");
		if("left".equals(getButtonAt()))
			results.append(outBtnHtml());
		results.append("<td");
		//添加style
		if( getStyleTd() != null) {
			results.append(" style=\"");
			results.append(getStyleTd());
			results.append("\"");
		}
		results.append(">");
		//结果输出到web-client
		ResponseUtils.write( pageContext, results.toString() );
		try{
			super.doStartTag();
		}catch(JspException e){
			throw e;
		}
		// buffer the body
		return EVAL_BODY_BUFFERED;
	}


	public int doEndTag() throws JspException{
		if(log.isTraceEnabled()){
			log.trace("enter doEndTag() of SortedListTag");
		}
		try{
			// The parent's closing output comes first so that it stays inside the list cell closed
			// below.
			super.doEndTag();
		}
		catch(JspException e){
			throw e;
		}
		StringBufferTool results = new StringBufferTool(new StringBuffer());
		results.append("</td>");
		if(!"left".equals(getButtonAt()))
			results.append(outBtnHtml());
		results.append("</tr></table></span>");
		// With id "grid1" this emits var grid1=new SortedList("grid1"); grid1.init(); after the
		// table.
		results.append("<script language=\"javascript\"> var "+getId()+"=new SortedList(\""+this.id+"\"); "+this.id+".init(); </script>");
		ResponseUtils.write(pageContext, results.toString());
        return (EVAL_PAGE);
	}

	public String outBtnHtml(){
		// The button is built from the image catalog, taken from the skin when unset, and the name
		// attribute.
		return new OneImage2(getImgCatalog(),name).outLrHtml();
	}

}
