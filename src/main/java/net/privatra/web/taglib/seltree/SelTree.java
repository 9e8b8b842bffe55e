/*
 * Renders a tree from a JSP body tag. It builds an XML document of TreeNode elements, then writes
 * an empty DIV container and a script that configures the tree and builds it from that data.
 * doStartTag opens the XML with the declaration, Root and an optional root TreeNode, registers the
 * handler in page scope and asks for a buffered body. doAfterBody keeps the trimmed body text,
 * which doEndTag splices in before closing the XML and emitting the DIV and the script. The xmlStr
 * and saveBody fields carry state across these three calls, so they must run in that order on one
 * handler.
 */
package net.privatra.web.taglib.seltree;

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

public class SelTree extends BodyTagSupport
{
    private static Log log = LogFactory.getLog(SelTree.class);
    private static MessageResources messages = MessageResources
	    .getMessageResources(
		    "net.privatra.web.taglib.util.LocalStrings");

    private String branchImg;

    /**
     * Id given to the container DIV; outjs passes the same id to document.all, so the script finds
     * the element that outhtml wrote.
     */
    private String containId = "SrcDiv";

    private String cssCurrentFocus;

    private String cssMouseDown;

    private String cssMouseOver;

    /**
     * When true, doStartTag opens a root TreeNode and doEndTag closes it, so every node from the
     * body nests under that single top node.
     */
    private boolean hasRoot = true;

    private boolean isChangeLeafImg = false;

    private boolean isDataAsync = true;

    private boolean isShowElseBranch = true;

    private boolean isXmlFile = false;

    private String leafImg;

    private String loadingText = "Loading...";

    private String packageImg;

    private String rootId = "0";

    /**
     * Resolved once, when the handler is constructed, with the locale current at that moment;
     * release does not reassign it.
     */
    private String rootText = messages.getMessage(LocaleUtils
	    .getCurrentLocale(), "SelTree.RootText");

    /**
     * Trimmed body text captured by doAfterBody and spliced into the XML by doEndTag; null means
     * no body was buffered.
     */
    private String saveBody = null;

    private String style = "width:300;height:600;overflow:auto;white-space:nowrap;";

    private String treeName;

    private String type;

    private String xmlFile;

    /**
     * Holds the XML as it is built in stages: doStartTag replaces it with the opening part,
     * doEndTag appends the rest, and outjs embeds the whole string in the script.
     */
    private String xmlStr = "";

    private String xslPath;

    /**
         * 将缓存起来的body的值保存为自己的一个属性
         */
    public int doAfterBody() throws JspException
    {
	// With no buffered body, saveBody stays null from doStartTag and doEndTag appends no body text.
	if (bodyContent != null)
	{
	    String value = bodyContent.getString();
	    // A null string is treated as an empty body, so saveBody becomes the empty string rather
	    // than staying null.
	    if (value == null)
	    {
		value = "";
	    }
	    saveBody = value.trim();
	}
	return SKIP_BODY;
    }

    public int doEndTag() throws JspException
    {
	if (log.isDebugEnabled())
	{
	    log.debug("execute the doEndTag of SelTree");
	}
	StringBufferTool results = new StringBufferTool(new StringBuffer());
	// The closing order is body nodes, then the root TreeNode only if doStartTag opened one, then
	// Root. For example, hasRoot true, rootId "0", rootText "X" and body <TreeNode NodeId="1"/>
	// give <Root><TreeNode NodeXMLSrc="" NodeId="0" Title="X"><TreeNode
	// NodeId="1"/></TreeNode></Root> after the declaration.
	if (saveBody != null)
	{
	    results.append(saveBody);
	}
	if (hasRoot)
	{
	    results.append("</TreeNode>");
	}
	results.append("</Root>");
	this.setXmlStr(this.getXmlStr() + results.toString());

	// The DIV is written before the script, so the element with containId already precedes the
	// code that looks it up.
	ResponseUtils.write(pageContext, this.outhtml());
	ResponseUtils.write(pageContext, this.outjs());
	return EVAL_PAGE;
    }

    public int doStartTag() throws JspException
    {
	if (log.isDebugEnabled())
	{
	    log.debug("execute the doStartTag of SelTree");
	}
	StringBufferTool results = new StringBufferTool(new StringBuffer());
	results.append("<?xml version=\"1.0\" encoding=\"gb2312\"?>");
	results.append("<Root>");
	if (hasRoot)
	{
	    // NodeXMLSrc is always present and empty on this node, while rootId and rootText each add
	    // their attribute only when non-null.
	    results.append("<TreeNode NodeXMLSrc=\"\"");
	    if (rootId != null)
	    {
		results.append(" NodeId=\"");
		results.append(rootId);
		results.append("\"");
	    }
	    if (rootText != null)
	    {
		results.append(" Title=\"");
		results.append(rootText);
		results.append("\"");
	    }
	    results.append(">");
	}
	// This replaces the value instead of appending to it, so any xmlStr left from an earlier use
	// of the handler is discarded.
	this.setXmlStr(results.toString());
	// A reused handler must not append the body of its earlier tree when this body is empty.
	saveBody = null;
	// Registered before the body is evaluated, so code in the body can reach this handler through
	// this page-scope key.
	pageContext.setAttribute("net.privatra.web.taglib.util.SELTREE",
		this);
	// Asks the container to buffer the body into bodyContent, which doAfterBody reads.
	return EVAL_BODY_BUFFERED;
    }

    public String getBranchImg()
    {
	// Fills the default from Global on the first call and keeps it in the field. The name is
	// resolved through SkinUtils for the current request on every call, and outjs calls this
	// getter twice per render.
	if (branchImg == null)
	{
	    branchImg = Global.getString("web.taglib.seltree.branchimg");
	}
	return SkinUtils.getImage(pageContext.getRequest(), branchImg);
    }

    public String getContainId()
    {
	return containId;
    }

    public String getCssCurrentFocus()
    {
	// Lazy default from Global, kept in the field; CSS class names are returned as configured,
	// without any skin lookup.
	if (cssCurrentFocus == null)
	{
	    cssCurrentFocus = Global.getString("web.taglib.seltree.csscurrentfocus");
	}
	return cssCurrentFocus;
    }

    public String getCssMouseDown()
    {
	// Same lazy default as getCssCurrentFocus.
	if (cssMouseDown == null)
	{
	    cssMouseDown = Global.getString("web.taglib.seltree.cssmousedown");
	}
	return cssMouseDown;
    }

    public String getCssMouseOver()
    {
	// Same lazy default as getCssCurrentFocus.
	if (cssMouseOver == null)
	{
	    cssMouseOver = Global.getString("web.taglib.seltree.cssmouseover");
	}
	return cssMouseOver;
    }

    public boolean getHasRoot()
    {
	return hasRoot;
    }

    public boolean getIsChangeLeafImg()
    {
	return isChangeLeafImg;
    }

    public boolean getIsDataAsync()
    {
	return isDataAsync;
    }

    public boolean getIsShowElseBranch()
    {
	return isShowElseBranch;
    }

    public boolean getIsXmlFile()
    {
	return isXmlFile;
    }

    public String getLeafImg()
    {
	// Same lazy default and skin lookup as getBranchImg.
	if (leafImg == null)
	{
	    leafImg = Global.getString("web.taglib.seltree.leafimg");
	}
	return SkinUtils.getImage(pageContext.getRequest(), leafImg);
    }

    public String getLoadingText()
    {
	return loadingText;
    }

    public String getPackageImg()
    {
	// Same lazy default and skin lookup as getBranchImg.
	if (packageImg == null)
	{
	    packageImg = Global.getString("web.taglib.seltree.packageimg");
	}
	return SkinUtils.getImage(pageContext.getRequest(), packageImg);
    }

    public String getRootId()
    {
	return rootId;
    }

    public String getRootText()
    {
	return rootText;
    }

    public String getStyle()
    {
	return style;
    }

    public String getTreeName()
    {
	// A missing treeName fails here; outjs calls this, so an unnamed tree throws from doEndTag
	// after the DIV has already been written.
	if (treeName == null)
	{
	    throw new RuntimeException("树的名称不能为null");
	}
	return treeName;
    }

    public String getType()
    {
	// null, checkbox, radio and href in any letter case pass; any other value is rejected when it
	// is read, not when it is set.
	if (type != null && !type.equalsIgnoreCase("checkbox")
		&& !type.equalsIgnoreCase("radio")
		&& !type.equalsIgnoreCase("href"))
	{
	    throw new IllegalArgumentException("不支持的type属性值");
	}
	return type;
    }

    public String getXmlFile()
    {
	return xmlFile;
    }

    public String getXmlStr()
    {
	return xmlStr;
    }

    public String getXslPath()
    {
	// Without an explicit xslPath, this falls back to the skin's script path for the current
	// request; the fallback is not stored.
	if (xslPath == null)
	{
	    return SkinUtils.getJsPath(pageContext.getRequest());
	}
	else
	{
	    return xslPath;
	}
    }

    private String outhtml()
    {
	StringBufferTool sb = new StringBufferTool(new StringBuffer());

	// output DIV
	sb.append("<DIV");
	// Each attribute is omitted when its field is null; with the defaults this yields an empty DIV
	// with id SrcDiv and the default style.
	if (containId != null)
	{
	    sb.append(" id=\"");
	    sb.append(this.getContainId());
	    sb.append("\"");
	}
	if (style != null)
	{
	    sb.append(" style=\"");
	    sb.append(style);
	    sb.append("\"");
	}
	sb.append(">");
	sb.appendln("</DIV>");
	return sb.toString();
    }

    // javaScript Code Output
    private String outjs()
    {
	StringBufferTool sb = new StringBufferTool(new StringBuffer());

	// output Script
	sb.appendln("<SCRIPT LANGUAGE=\"javascript\">");
	// The config variable name comes from the tree name; for example, treeName "orgTree" gives var
	// orgTree_TreeConfig = new TreeConfig();, which every following line assigns to.
	String treeConfigName = this.getTreeName() + "_TreeConfig";
	sb.append("var");
	sb.append(" ");
	sb.append(treeConfigName);
	sb.appendln(" = new TreeConfig();");
	if (this.getBranchImg() != null)
	{
	    sb.append(treeConfigName);
	    sb.append(".BranchImgSrc=\"");
	    sb.append(this.getBranchImg());
	    sb.appendln("\";");
	}
	if (this.getLeafImg() != null)
	{
	    sb.append(treeConfigName);
	    sb.append(".LeafImgSrc=\"");
	    sb.append(this.getLeafImg());
	    sb.appendln("\";");
	}
	if (this.getPackageImg() != null)
	{
	    sb.append(treeConfigName);
	    sb.append(".PackageImgSrc=\"");
	    sb.append(this.getPackageImg());
	    sb.appendln("\";");
	}
	if (this.getCssCurrentFocus() != null)
	{
	    sb.append(treeConfigName);
	    sb.append(".sClsCurrentFocus=\"");
	    sb.append(this.getCssCurrentFocus());
	    sb.appendln("\";");
	}
	if (this.getCssMouseDown() != null)
	{
	    sb.append(treeConfigName);
	    sb.append(".sClsMouseDown=\"");
	    sb.append(this.getCssMouseDown());
	    sb.appendln("\";");
	}
	if (this.getCssMouseOver() != null)
	{
	    sb.append(treeConfigName);
	    sb.append(".sClsMouseOver=\"");
	    sb.append(this.getCssMouseOver());
	    sb.appendln("\";");
	}
	// Boolean options are emitted only when they differ from this class's field defaults, as
	// ShowElseBranch=false, ChangeLeafImg=true or DataAsync=false.
	if (!this.getIsShowElseBranch())
	{
	    sb.append(treeConfigName);
	    sb.append(".ShowElseBranch=");
	    sb.append(this.getIsShowElseBranch());
	    sb.appendln(";");
	}
	if (this.getIsChangeLeafImg())
	{
	    sb.append(treeConfigName);
	    sb.append(".ChangeLeafImg=");
	    sb.append(this.getIsChangeLeafImg());
	    sb.appendln(";");
	}
	if (!this.getIsDataAsync())
	{
	    sb.append(treeConfigName);
	    sb.append(".DataAsync=");
	    sb.append(this.getIsDataAsync());
	    sb.appendln(";");
	}
	if (this.getLoadingText() != null)
	{
	    sb.append(treeConfigName);
	    sb.append(".LoadingText=\"");
	    sb.append(this.getLoadingText());
	    sb.appendln("\";");
	}

	// Arguments are passed in this order: name, data, XSL path, container element, false, the file
	// flag and the config. The data sits in single quotes; the XML has its single quotes escaped,
	// and a file path must contain no single quote or line break.
	sb.append("new GTree(\"");
	sb.append(this.getTreeName());
	sb.append("\",'");
	// isXmlFile chooses between the xmlFile path and the generated xmlStr as the data argument,
	// and the same flag is passed again further on.
	if (this.getIsXmlFile())
	{
	    sb.append(this.getXmlFile());
	}
	else
	{
	    sb.append(this.getXmlStr());
	}
	sb.append("',\"");
	sb.append(this.getXslPath());
	sb.append("\",");
	sb.append("document.all(\"");
	sb.append(this.getContainId());
	sb.append("\")");
	sb.append(",");
	sb.append(false);
	sb.append(",");
	sb.append(this.getIsXmlFile());
	sb.append(",");
	sb.append(treeConfigName);
	sb.appendln(");");

	sb.append("</SCRIPT>");

	return sb.toString();
    }

    public void release()
    {
	// Restores the attribute fields to their declared defaults, except rootText; xmlStr and
	// saveBody are left as they are, since doStartTag reassigns both.
	super.release();
	branchImg = null;
	containId = "SrcDiv";
	cssCurrentFocus = null;
	cssMouseDown = null;
	cssMouseOver = null;
	hasRoot = true;
	isChangeLeafImg = false;
	isDataAsync = true;
	isShowElseBranch = true;
	isXmlFile = false;
	leafImg = null;
	packageImg = null;
	rootId = "0";
	style = "width:300;height:600;overflow:auto;white-space:nowrap;";
	treeName = null;
	type = null;
	xmlFile = null;
	xslPath = null;
	loadingText = "Loading...";
    }

    public void setBranchImg(String value)
    {
	branchImg = value;
    }

    public void setContainId(String value)
    {
	containId = value;
    }

    public void setCssCurrentFocus(String value)
    {
	cssCurrentFocus = value;
    }

    public void setCssMouseDown(String value)
    {
	cssMouseDown = value;
    }

    public void setCssMouseOver(String value)
    {
	cssMouseOver = value;
    }

    public void setHasRoot(boolean value)
    {
	hasRoot = value;
    }

    public void setIsChangeLeafImg(boolean value)
    {
	isChangeLeafImg = value;
    }

    public void setIsDataAsync(boolean value)
    {
	isDataAsync = value;
    }

    public void setIsShowElseBranch(boolean value)
    {
	isShowElseBranch = value;
    }

    public void setIsXmlFile(boolean value)
    {
	isXmlFile = value;
    }

    public void setLeafImg(String value)
    {
	leafImg = value;
    }

    public void setLoadingText(String value)
    {
	loadingText = value;
    }

    public void setPackageImg(String value)
    {
	packageImg = value;
    }

    public void setRootId(String value)
    {
	rootId = value;
    }

    public void setRootText(String value)
    {
	rootText = value;
    }

    public void setStyle(String value)
    {
	style = value;
    }

    public void setTreeName(String value)
    {
	treeName = value;
    }

    public void setType(String value)
    {
	type = value;
    }

    public void setXmlFile(String value)
    {
	xmlFile = value;
    }

    public void setXmlStr(String value)
    {
	xmlStr = value;
    }

    public void setXslPath(String value)
    {
	xslPath = value;
    }
}
