/*
 * Renders a client-side menu. doStartTag writes a script include for menu.js, then inline
 * JavaScript that creates an XMLMenu object named by the name attribute, loads it with an XML
 * string and shows it. getXML builds that XML from the tag's own style attributes plus the Menu
 * tree stored in the request under MENU_KEY, which must be set before the tag runs. ignoreRoot,
 * getMenuXML and getSeparatorXML then walk that tree depth-first. Each attribute value passes
 * through escapeXmlAttribute, and the whole XML passes through escapeJsString so it fits inside a
 * double-quoted script string.
 */
package net.privatra.web.taglib.menu;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.privatra.web.model.menu.Menu;
import net.privatra.web.model.menu.Separator;
import net.privatra.web.taglib.util.WbBaseRuntimeException;
import net.privatra.web.taglib.util.skin.SkinUtils;

public class MenuTag  extends BodyTagSupport {
	/**
	 * Request attribute key under which a caller stores the root Menu that getXML reads.
	 */
	public final static String MENU_KEY = "Menu.Key";

	private String name;
	private String arrow;
	private String style;
	private String backgroundColor;
	private String backgroundImage;
	private String overColor;
	private String textOverColor;
	private String borderColor;
	private boolean noBorderColor;
	
	/**
	 * Directory put in front of the tag's arrow and background-image paths and of each menu's
	 * arrow, icon and background-image paths.
	 */
	private String imageDir;
	
	/**
	 * The value is prefixed with the image directory, or null when arrow is unset. For example,
	 * dir "skin/img" and arrow "a.gif" give "skin/img/a.gif".
	 */
	public String getArrow() {
		
		return arrow==null?null:getImageDir()+"/"+arrow;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Prefixed like getArrow, and null when backgroundImage is unset.
	 */
	public String getBackgroundImage() {
		return backgroundImage==null?null:getImageDir()+"/"+backgroundImage;	

	}

	public String getBorderColor() {
		return borderColor;
	}

	public boolean isNoBorderColor() {
		return noBorderColor;
	}

	public String getOverColor() {
		return overColor;
	}

	public String getStyle() {
		return style;
	}

	public String getTextOverColor() {
		return textOverColor;
	}

	public void setArrow(String arrow) {
		this.arrow = arrow;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public void setBorderColor(String borderColor) {
		this.borderColor = borderColor;
	}

	public void setNoBorderColor(boolean noBorderColor) {
		this.noBorderColor = noBorderColor;
	}

	public void setOverColor(String overColor) {
		this.overColor = overColor;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setTextOverColor(String textOverColor) {
		this.textOverColor = textOverColor;
	}

	private String getXML(){
		try{
			StringBuffer xml=new StringBuffer();
		xml.append("<?xml version=\'1.0\' encoding=\'GB2312\' ?>");
		xml.append("<xmlmenu ");
		// Each style attribute is written only when it is set, so an unset value is left out of
		// the element entirely.
		if(this.getArrow()!=null){
			// Attributes are quoted with single quotes, and escapeXmlAttribute turns any quote
			// inside a value into &#39;, so the value cannot end the attribute early.
			xml.append("arrow=").append("\'").append(escapeXmlAttribute(this.getArrow())).append("\' ");
		}
		if(this.getStyle()!=null){
			xml.append("style=").append("\'").append(escapeXmlAttribute(this.getStyle())).append("\' ");
		}
		if(this.getBackgroundColor()!=null){
			xml.append("background-color=").append("\'").append(escapeXmlAttribute(this.getBackgroundColor())).append("\' ");
		}
		if(this.getBackgroundImage()!=null){
			xml.append("background-image=").append("\'").append(escapeXmlAttribute(this.getBackgroundImage())).append("\' ");
		}
		if(this.getOverColor()!=null){
			xml.append("over-color=").append("\'").append(escapeXmlAttribute(this.getOverColor())).append("\' ");
		}
		if(this.getTextOverColor()!=null){
			xml.append("text-overcolor=").append("\'").append(escapeXmlAttribute(this.getTextOverColor())).append("\' ");
		}
		if(this.getBorderColor()!=null){
			xml.append("border-color=").append("\'").append(escapeXmlAttribute(this.getBorderColor())).append("\' ");
		}
		// Written on every call as 'true' or 'false', because a boolean has no unset state.
		xml.append("noBorderColor=").append("\'").append(this.isNoBorderColor()).append("\' ");

		xml.append(">");
		//read from request
		Menu menu=(Menu)pageContext.getRequest().getAttribute(MENU_KEY);
		if(menu!=null){
			xml.append(ignoreRoot(menu));
		}else{
			System.out.println("no menu object");
		}
		
		xml.append("</xmlmenu>");
		return xml.toString();
		}catch(RuntimeException ex){
			ex.printStackTrace();
			throw ex;
		}
	}
	/**
	 * Output order matters: the menu.js include must come before the inline script that calls
	 * XMLMenu. The name is written unescaped, both as a JavaScript variable and as the constructor
	 * argument, so it has to be a valid identifier. For example, name "m" gives var m = new
	 * XMLMenu("m"); m.loadData("...","1"); m.show();
	 */
	public int doStartTag() throws JspException {	

		StringBuffer html=new StringBuffer();

		html.append("<script language=\"JScript.Encode\" src=\"").append(SkinUtils.getJS(pageContext.getRequest(),"menu.js")).append("\"></script>");
		html.append("<script language=\"JavaScript\">");
		html.append("var").append(" ").append(this.getName()).append(" ").append("= new XMLMenu(\"").append(this.getName()).append("\");");
		html.append(this.getName()).append(".").append("loadData(");
		// JS escaping runs on XML that is already escaped. A title a"b first becomes a&quot;b and
		// is then left as it is, while the single quotes in the XML declaration become \' inside
		// the JS string.
		html.append("\"").append(escapeJsString(this.getXML())).append("\"");
		html.append(",");
		html.append("\"").append("1").append("\"");
		html.append(");");
		html.append(this.getName()).append(".").append("show();");
		html.append("</script>");

		try {
			pageContext.getOut().print(html.toString());
		} catch (IOException e) {
			// IO failures are wrapped in the unchecked WbBaseRuntimeException rather than a
			// JspException.
			throw new WbBaseRuntimeException("write error:",e);
		}	
		// Any body content is skipped, even though the class extends BodyTagSupport.
		return SKIP_BODY;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Emits only the root's children, so the root's own attributes never appear in the XML.
	 * Children that are neither Menu nor Separator produce no output.
	 */
	private String ignoreRoot(Menu root){
		StringBuffer children=new StringBuffer();
		int i=0;
		for(;i<root.getChildren().size();i++){
			Object child=root.getChildren().get(i);
			if(child instanceof Menu){
				children.append(this.getMenuXML((Menu)child));
			}
			else if(child instanceof Separator){
				children.append(this.getSeparatorXML((Separator)child));
			}
		}
		return children.toString();
	}
	
	/**
	 * Builds one menu element and recurses into its children in list order, so the XML nesting
	 * mirrors the Menu tree.
	 */
	private String getMenuXML(Menu menu){
		if(!menu.isDisplay()) return "";	// a hidden menu drops its whole subtree, as in Menu.toXML
		StringBuffer xml=new StringBuffer();
		xml.append("<menu ");
		if(menu.getArrow()!=null){
			// Arrow, icon and background-image get the getImageDir prefix, like the tag-level
			// getters. All other attributes are written as given.
			xml.append("arrow=").append("\'").append(escapeXmlAttribute(getImageDir()+"/"+menu.getArrow())).append("\' ");
		}
		if(menu.getStyle()!=null){
			xml.append("style=").append("\'").append(escapeXmlAttribute(menu.getStyle())).append("\' ");
		}
		if(menu.getId()!=null){
			xml.append("id=").append("\'").append(escapeXmlAttribute(menu.getId())).append("\' ");
		}
		if(menu.getUrl()!=null){
			xml.append("url=").append("\'").append(escapeXmlAttribute(menu.getUrl())).append("\' ");
		}
		if(menu.getIcon()!=null){
			xml.append("icon=").append("\'").append(escapeXmlAttribute(getImageDir()+"/"+menu.getIcon())).append("\' ");
		}
		if(menu.getTitle()!=null){
			xml.append("title=").append("\'").append(escapeXmlAttribute(menu.getTitle())).append("\' ");
		}
		if(menu.getText()!=null){
			xml.append("text=").append("\'").append(escapeXmlAttribute(menu.getText())).append("\' ");
		}
		if(menu.getBackgroundColor()!=null){
			xml.append("background-color=").append("\'").append(escapeXmlAttribute(menu.getBackgroundColor())).append("\' ");
		}
		if(menu.getBackgroundImage()!=null){
			xml.append("background-image=").append("\'").append(escapeXmlAttribute(getImageDir()+"/"+menu.getBackgroundImage())).append("\' ");
		}
		if(menu.getOverColor()!=null){
			xml.append("over-color=").append("\'").append(escapeXmlAttribute(menu.getOverColor())).append("\' ");
		}
		if(menu.getTextOverColor()!=null){
			xml.append("text-overcolor=").append("\'").append(escapeXmlAttribute(menu.getTextOverColor())).append("\' ");
		}
		if(menu.getTarget()!=null){
			xml.append("targetframe=").append("\'").append(escapeXmlAttribute(menu.getTarget())).append("\' ");
		}
		if(menu.getKey()!=null){
			xml.append("key=").append("\'").append(escapeXmlAttribute(menu.getKey())).append("\' ");
		}
		if(menu.getType()!=null){
			xml.append("type=").append("\'").append(escapeXmlAttribute(menu.getType())).append("\' ");
		}
		if(menu.getRadioGroup()!=null){
			xml.append("radiogroup=").append("\'").append(escapeXmlAttribute(menu.getRadioGroup())).append("\' ");
		}
		// Width is written only when it is positive; zero or a negative value leaves it out.
		if(menu.getWidth()>0){
			xml.append("width=").append("\'").append(menu.getWidth()).append("\' ");
		}
		if(menu.getBorderColor()!=null){
			xml.append("border-color=").append("\'").append(escapeXmlAttribute(menu.getBorderColor())).append("\' ");
		}
		
		// Selected, enabled and noBorderColor are written on every call because they are booleans.
		xml.append("selected=").append("\'").append(menu.isSelected()).append("\' ");
		xml.append("enabled=").append("\'").append(menu.isEnabled()).append("\' ");
		xml.append("noBorderColor=").append("\'").append(menu.isNoBorderColor()).append("\' ");
		
		xml.append(">");
		int i=0;
		for(;i<menu.getChildren().size();i++){
			Object child=menu.getChildren().get(i);
			if(child instanceof Menu){
				xml.append(this.getMenuXML((Menu)child));
			}
			else if(child instanceof Separator){
				xml.append(this.getSeparatorXML((Separator)child));
			}
		}
		xml.append("</menu>");
		return xml.toString();
	}
	
	private String getSeparatorXML(Separator separator){
		StringBuffer xml=new StringBuffer();
		xml.append("<separator ");
		// The id goes through String.valueOf, so a null id is written as the text "null".
		xml.append("id=").append("\'").append(escapeXmlAttribute(separator.getId())).append("\'");
		xml.append("/>");
		return xml.toString();
	}

	/**
	 * String.valueOf turns null into "null". Example: a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
	 */
	private static String escapeXmlAttribute(Object value){
		String s=String.valueOf(value);
		StringBuffer out=new StringBuffer(s.length());
		for(int i=0;i<s.length();i++){
			char c=s.charAt(i);
			switch(c){
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '\'': out.append("&#39;"); break;
			case '"': out.append("&quot;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	private static String escapeJsString(String s){
		StringBuffer out=new StringBuffer(s.length());
		for(int i=0;i<s.length();i++){
			char c=s.charAt(i);
			switch(c){
			case '\\': out.append("\\\\"); break;
			case '"': out.append("\\\""); break;
			case '\'': out.append("\\\'"); break;
			case '\n': out.append("\\n"); break;
			case '\r': out.append("\\r"); break;
			case '<': out.append("\\u003c"); break;
			case '>': out.append("\\u003e"); break;
			case '\u2028': out.append("\\u2028"); break;
			case '\u2029': out.append("\\u2029"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * @return Returns the imageDir, or the skin's image path when none is set.
	 */
	public String getImageDir() {
		
		if(this.imageDir==null){
			// The fallback is looked up on each call and not stored, so it needs pageContext to be
			// set.
			return SkinUtils.getImagePath(pageContext.getRequest());
		}
		return imageDir;
	}
	/**
	 * @param imageDir The imageDir to set.
	 */
	public void setImageDir(String imageDir) {
		this.imageDir = imageDir;
	}

	/**
	 * Resets every attribute, with noBorderColor back to false, so a reused handler instance
	 * carries no values from an earlier use.
	 */
	public void release() {
		super.release();
		this.name=null;
		this.arrow=null;
		this.style=null;
		this.backgroundColor=null;
		this.backgroundImage=null;
		this.overColor=null;
		this.textOverColor=null;
		this.borderColor=null;
		this.noBorderColor=false;
		this.imageDir=null;
	}
	

}
