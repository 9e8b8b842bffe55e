/*
 * Renders a tab container whose cards are nested CardTags. doStartTag writes the opening div and
 * publishes this tag in a page attribute, so that each card can append its title, handler and
 * selected flag to three accumulator strings. The cards' rendered markup is buffered as this tag's
 * body. This lets doEndTag write the header table, built from the accumulators, ahead of it.
 * doEndTag then writes the script that initializes the tab, hands the attribute back to any
 * enclosing tab and clears the accumulators.
 */
package net.privatra.web.taglib.tab;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;
import net.privatra.web.taglib.util.skin.SkinUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TabTag extends BodyTagSupport {
	private static Log log = LogFactory.getLog(TabTag.class);
	private static MessageResources messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");
	private String id = null;
	private String collectText = "";
	private String onClicks = "";
	private String indexText = "";
	private String saveBody=null;
	private String titleAt="top";
	private String css="tabcss";
	private String height=null;
	private String width=null;
	private String type=null;//预留起来的，没什么用
	private int selected=0;

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getIndexText() {
		return indexText;
	}
	public void setIndexText(String indexText) {
		this.indexText = indexText;
	}


	//write the tab container and register this tag for the nested cards
	public int doStartTag() throws JspException{
		if(log.isDebugEnabled())
			log.debug("enter the doStartTag of MultiTABTag");
		// A null or empty id is rejected because the id becomes the div id, the script variable
		// and the prefix of the init function.
		if(id!=null && !id.equals("")){
			StringBufferTool allStr = new StringBufferTool( new StringBuffer());
			allStr.appendln("<div id=\""+getId()+"\" class=\"tab\">");
			ResponseUtils.write( pageContext, allStr.toString());
			// Nested cards look this tag up under this key. doEndTag hands it back to an enclosing
			// tab, if any, or removes it.
			pageContext.setAttribute("net.privatra.web.taglib.util.TABTAG", this);
			return EVAL_BODY_BUFFERED;
		}
		else{
			JspException exception=new JspException(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest)pageContext.getRequest()),"getter.property",id));
			throw exception;
		}
	}



	public int doAfterBody()throws JspException{
		if(bodyContent!=null){
			String value=bodyContent.getString();
			if(value==null)
				value="";
			// This captures the cards' output so that it can be placed after the header, which is
			// only known once every card has registered.
			saveBody=value.trim();
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException{
		if(log.isDebugEnabled())
			log.debug("enter the doEndTag of TABTag");
		StringBufferTool tabs = new StringBufferTool( new StringBuffer());
		tabs.append(outHead());
		tabs.append(saveBody);
		tabs.appendln("</div>");
		// The second initTab argument is the position of the first selected card, or -1 if none is
		// selected. For example, "010" gives 1.
		tabs.appendln("<script language=\"JavaScript\"> var "+getId()+"=new Tab(); "+
				"document.attachEvent(\"onreadystatechange\"," +
				getId()+"_init); "+
				"function "+getId()+"_init(){ "+
				"if(document.readyState==\"complete\") "+
				getId()+".initTab(\""+getId()+"\","+(indexText.indexOf('1'))+"); } </script>");
		ResponseUtils.write(pageContext, tabs.toString());
		// A null value removes the attribute.
		pageContext.setAttribute("net.privatra.web.taglib.util.TABTAG", findAncestorWithClass(this, TabTag.class));
		// Clearing the accumulators keeps a reused handler from carrying over the titles of an
		// earlier tab.
		this.collectText = "";
		this.indexText = "";
		this.onClicks = "";
		return EVAL_PAGE;
	}

	private String outHead() {
		// The trailing comma is dropped before splitting. For example, "A,B," becomes "A,B", which
		// gives ["A","B"]. The handlers are split the same way.
		String[] textArr=getCollectText().substring(0,getCollectText().lastIndexOf(',')).split(",");
		String[] onclickArr=getOnClicks().substring(0,getOnClicks().lastIndexOf(',')).split(",");
		// The loop count comes from the titles. The handler array and the index string are read at
		// the same positions, so each card must add exactly one entry to each.
		int len=textArr.length;
		//chose tab_left
		String img1 = SkinUtils.getImage(pageContext.getRequest(),"tab_left.gif");
		//chose tab_top_right
		String img2 = SkinUtils.getImage(pageContext.getRequest(),"tab_top_right.gif");

		StringBuffer headStr = new StringBuffer("<TABLE CELLSPACING=0 class=\"head\"><TR>");
		for(int i=0;i<len;i++){
			// Each card whose index character is '1' gets the extra "current" class. Titles are
			// inserted into the markup as given.
			headStr.append("<TD style=\"background-image:url("+img1+");\" class=\""+(indexText.charAt(i)=='1'?"tabtd current":"tabtd")+"\" onclick=\""+onclickArr[i]+"\"><span style=\"background-image:url("+img2+")\">"+textArr[i]+"</span></TD>");
		}
		headStr.append("</TR></TABLE>");
		return headStr.toString();
	}

	/**
	 * @return the collectText
	 */
	public String getCollectText() {
		return collectText;
	}


	/**
	 * @param collectText the collectText to set
	 */
	public void setCollectText(String collectText) {
		this.collectText = collectText;
	}
	/**
	 * @return the titleAt
	 */
	public String getTitleAt() {
		return titleAt;
	}


	/**
	 * @param titleAt the titleAt to set
	 */
	public void setTitleAt(String titleAt) {
		this.titleAt = titleAt;
	}

	public String getOnClicks() {
		return onClicks;
	}

	public void setOnClicks(String onClicks) {
		this.onClicks = onClicks;
	}

	public String getCss() {
		return css;
	}

	public void setCss(String css) {
		this.css = css;
	}

	public String getHeight() {
		// Returns a style fragment, such as "height:200px;" for "200px", or an empty string when
		// unset.
		if(height==null)
			return "";
		return "height:"+height+";" ;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWidth() {
		if(width==null)
			return "";
		return "width:"+width+";";
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}


}
