/*
 * Renders the container of a dual-list control: a table whose single row holds the nested list
 * tags, followed by a style block and a script that creates a client-side LIST object for it. The
 * start tag writes the table opening and registers this instance in the page context so that the
 * nested tags can find it; they call back for the move-button markup, which is chosen by type. The
 * body output is kept trimmed, and the end tag writes it, closes the table, emits the script and
 * removes the page-context entry.
 */
package net.privatra.web.taglib.list;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.privatra.web.taglib.util.Global;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;
import net.privatra.web.taglib.util.skin.SkinUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ListToListTag extends BodyTagSupport  {
	private static Log log=LogFactory.getLog(ListToListTag.class);
	/**
	 * Localized error texts, looked up with the request's locale.
	 */
	private static MessageResources messages = MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");
	/**
	 * Used as the table id and script variable when id is unset.
	 */
	private String name;//标识
	private String id;
	private String bkImg;
	private String imgCatalog;
	/**
	 * Selects the middle-column renderer and is passed to the script's initList; factoryMiddle and
	 * factoryMiddle2 accept different values.
	 */
	private String type;
	private boolean disabled = false;
	
	
	private String style;
	private String styleClass;
	
	/**
	 * Trimmed body output captured in doAfterBody and written in doEndTag; null means there is
	 * nothing to write.
	 */
	private String saveBody = null;
	public String getStyleClass() {
		return styleClass;
	}
	public String getBkImg() {
		// Lazily falls back to a configured default and caches it in the field, then resolves it
		// against the current skin on every call.
		if(bkImg == null){
			bkImg = Global.getString("web.taglib.list.bkimg");
		}
		return SkinUtils.getImage(pageContext.getRequest(), bkImg);
	}
	public String getName() {
		return name;
	}
	public String getType() {
		return type;
	}
	public String getImgCatalog() {
		// Without an explicit directory the skin's image path is used, and it is looked up again
		// on each call.
		if(imgCatalog == null){
			return SkinUtils.getImagePath(pageContext.getRequest()); 
		}
		return imgCatalog;
	}
	

	public String getStyle() {
		return style;
	}
	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}
	
	public void setBkImg(String bkImg) {
		this.bkImg = bkImg;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setImgCatalog(String imgCatalog) {
		this.imgCatalog = imgCatalog;
	}
	
	public void setStyle(String style) {
		this.style = style;
	}
	
	/**
	* Process the start tag.
	*
	* @exception JspException if a JSP exception has occurred
	*/
	public int doStartTag() throws JspException {
		if(log.isDebugEnabled())
			log.trace("enter doStartTag() of PageToPage");
		StringBufferTool results=new StringBufferTool(new StringBuffer());
		results.appendln("<span>");
		results.append("<table border=\"0\"");
		
		// getBkImg is evaluated twice, so the skin lookup runs once for the test and once for the
		// value.
		if (getBkImg()!= null) {
			results.append(" background=\"");
			results.append(getBkImg());
			results.append("\"");
		}
		
		if(style!=null)
		{
		  results.append(" style=\"");
		  results.append(getStyle());
		  results.append("\"");
		}
		if(styleClass!=null)
		{
		  results.append(" class=\"");
		  results.append(getStyleClass());
		  results.append("\"");
		}
		// An id takes precedence; without one a non-empty name is required because it becomes the
		// table id and the script variable.
		if(getId()==null)if(getName()==null || name.equals("") ){
			
			JspException e = new JspException(messages.getMessage(
					LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()),
					"getter.property",name));
			
			throw e;
		}
		// Exactly one id attribute is written: the name when id is unset, otherwise the id.
		if(getId()==null)
		{
			results.append(" id=\"");
			results.append(getName());
			results.append("\"");
		}
		
		if(getId()!=null)
		{
			results.append(" id=\"");
			results.append(getId());
			results.append("\"");
		}
		
		 results.append("><tr>");
		ResponseUtils.write(this.pageContext, results.toString());
		// nested list tags look this tag up through the page context
		this.pageContext.setAttribute("net.privatra.web.taglib.util.PAGETOPAGE", this);
		// Clears any body left from an earlier use of this tag instance, since doEndTag writes
		// saveBody whenever it is non-null.
		saveBody = null;
		return (EVAL_BODY_BUFFERED);
	}
	/**
	 * The trimmed body is stored once. SKIP_BODY stops re-evaluation. If bodyContent is null, as
	 * with an empty body, saveBody stays null from doStartTag.
	 */
	public int doAfterBody() throws JspException {
		if (bodyContent != null) {
		String value = bodyContent.getString();
		if (value == null)
		value = "";
		value = value.trim();
		saveBody = value;
		}
		return SKIP_BODY;
		}
	/**
	* Process the end tag.
	*
	* @exception JspException if a JSP exception has occurred
	*/
	public int doEndTag() throws JspException {
		if(log.isTraceEnabled())
			log.trace("enter doEndTag() of PageToPage");
		StringBufferTool results=new StringBufferTool(new StringBuffer());
		if (saveBody != null)
		results.append(saveBody);
		results.appendln("</tr>");
		results.appendln("</table>");
		results.appendln("</span>");
		ResponseUtils.write(this.pageContext, results.toString());
		// The style and script follow the table markup that the script refers to by id.
		ResponseUtils.write(this.pageContext, outScript());
		// After removal, list tags placed after this tag find no parent and throw.
		this.pageContext.removeAttribute("net.privatra.web.taglib.util.PAGETOPAGE");
		return EVAL_PAGE;
	}
	
	/**
	* Release all allocated resources. 托放资源
	*/	
	
	public void release() {
		name=null;
		bkImg=null;
		imgCatalog=null;
		style=null;
		styleClass=null;
		id=null;
		type=null;
		
	}

	/**
	 * Example with id "users", type "multiImg" and disabled false: writes var users=new
	 * LIST("users"); and users.initList("multiImg","false");. With no id or an empty one, the name
	 * is used in both places.
	 */
	protected String outScript() throws JspException{
		StringBufferTool sbt=new StringBufferTool(new StringBuffer());
		sbt.appendln("<style>");
		sbt.appendln("select");
		sbt.appendln("{");
		sbt.appendln("border:1 #3366FF solid;");
		sbt.appendln("background-color:#E0EFFE;");
		sbt.appendln("}");
		sbt.appendln("</style>");
		sbt.appendln("<script language=\"javascript\">");
		if(getId()!=null && !getId().equals(""))
		{
			sbt.appendln("var " + getId()+ "=new LIST(\""+ getId() +"\");");
			sbt.appendln(getId() + ".initList(\"" + getType() + "\",\"" + isDisabled() + "\");");
		}else{
		sbt.appendln("var " + getName() + "=new LIST(\"" + getName() + "\");");
		sbt.appendln(getName() + 	".initList(\"" + getType() + "\",\"" + isDisabled() + "\");");
		}
		sbt.appendln("</script>");
		return sbt.toString();
	}
	
	/**
	 * Called by the left list tag to get the cell that is placed after its own cell in the row.
	 */
	protected String outMiddleHTML() throws JspException{
		return factoryMiddle().outMiddleHTML();
	}
	/**
	 * Called by the top list tag; its renderers wrap the images in a row of their own.
	 */
	protected String outMiddleHTML2() throws JspException{
		return factoryMiddle2().outMiddleHTML();
	}
	/**
	 * Type is matched case-insensitively: oneImg gives the two-image renderer, while multiImg,
	 * limitMoveleft and limitMoveRight all give the four-image one; any other value is logged and
	 * thrown as a JspException. A null type throws NullPointerException at the first comparison.
	 */
	protected OutMiddle factoryMiddle() throws JspException{
		OutMiddle middle = null;
		if(type.equalsIgnoreCase("oneImg")){
			middle = new OneImage(getImgCatalog(),name);
		}else if(type.equalsIgnoreCase("multiImg")){
			middle = new MultipleImage(getImgCatalog(),name);
		}else if(type.equalsIgnoreCase("limitMoveleft")){
			middle = new MultipleImage(getImgCatalog(),name);
		}else if(type.equalsIgnoreCase("limitMoveRight")){
			middle = new MultipleImage(getImgCatalog(),name);
		}else{
			log.error(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()),
					"identify.type",type));
			JspException e = new JspException(messages.getMessage(
					LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()),
					"identify.type",type));
			
			throw e;
		}
		
		
		return middle;
	}
	
	/**
	 * Same dispatch for the up/down images, but it accepts limitMoveDown and limitMoveUp instead
	 * of the left and right variants, so a type accepted here can be rejected by factoryMiddle and
	 * the reverse.
	 */
	protected OutMiddle factoryMiddle2() throws JspException{
		OutMiddle middle = null;
		if(type.equalsIgnoreCase("oneImg")){
			middle = new OneImage2(getImgCatalog(),name);
		}else if(type.equalsIgnoreCase("multiImg")){
			middle = new MultipleImage2(getImgCatalog(),name);
		}else if(type.equalsIgnoreCase("limitMoveDown")){
			middle = new MultipleImage2(getImgCatalog(),name);
		}else if(type.equalsIgnoreCase("limitMoveUp")){
			middle = new MultipleImage2(getImgCatalog(),name);
		}else{
			log.error(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()),
					"identify.type",type));
			JspException e = new JspException(messages.getMessage(
					LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()),
					"identify.type",type));
			
			throw e;
		}
		
		
		return middle;
	}
	public String getId() {
			return id;
		}
	public void setId(String id) {
			this.id = id;
		}
	public boolean isDisabled() {
			return disabled;
		}
	public void setDisabled(boolean disabled) {
			this.disabled = disabled;
		}
}
