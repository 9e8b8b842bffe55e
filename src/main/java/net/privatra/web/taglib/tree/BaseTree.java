/*
 * Renders a client-side tree. The start tag opens an XML tree document, nested node tags write
 * menu elements into the buffered body, and the end tag hands the whole document to a JavaScript
 * XMLTree object. doStartTag keeps the header in page scope and registers this handler for the
 * node tags. doAfterBody keeps the trimmed body. doEndTag removes both page attributes and joins
 * header, body and closing tags. It then writes an empty container div and a script that sets
 * options, loads the escaped XML and shows it there.
 */
package net.privatra.web.taglib.tree;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.privatra.web.taglib.util.Global;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;
import net.privatra.web.taglib.util.skin.SkinUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BaseTree extends BodyTagSupport {

    /** The Log instance for this class. */
    private static  Log log = LogFactory.getLog(BaseTree.class);

    /** The message resources for this package. */
    private static  MessageResources messages =
            MessageResources.getMessageResources("net.privatra.web.taglib.util.LocalStrings");

    /**
     * Box type read by each nested BaseNode and passed on to its builder; it has no default and is
     * not written into the tree header.
     */
    private String type         ;
    private String checkStyle   = "0";
    private String closeFlag    = "closeflag.gif";
    private String color        = null;
    /**
     * Id of the container div and the argument to show(), so the script draws into the div written
     * just before it.
     */
    private String containId    = "menuC1";
    private String cssCurrentFocus;
    private String cssMouseDown;
    private String cssMouseOver;
    private String id           = null;
    private String multiple     = null;
    /**
     * Used both as the XMLTree constructor argument and as the script name on which the options
     * are set and loadData and show are called.
     */
    private String name         = "xmlTree";
    private String nodeType     = "ref";
    private String openAction   = "false";//此处默认为false
    private String openFlag     = "openflag.gif";
    /**
     * Any value other than false, in any case, wraps the nodes in a root menu element that
     * doStartTag opens and doEndTag closes.
     */
    private String root         = "false";
    /**
     * Trimmed body text, which holds the XML written by nested node tags; null when there was no
     * body content.
     */
    private String saveBody     = null;
    private String style;
    private String text         = null;
    private String urlImage     = "openflag.gif";
    public BaseTree() {
    }

    /**
     * Runs after the body is evaluated; SKIP_BODY stops any further evaluation, and a null string
     * from the body is kept as an empty one.
     */
    public int doAfterBody() throws JspException {

        if (bodyContent != null) {
            String value = bodyContent.getString();
            if (value == null)
                value = "";
            saveBody = value.trim();
        }
        return (SKIP_BODY);
    }

    public int doEndTag() throws JspException {
        if (log.isTraceEnabled()) {
            log.trace("enter the doEndTag of BaseTree");
        }

        // Removing the handler first means node tags that follow this tree on the page no longer
        // find it and fail instead of attaching to it.
        pageContext.removeAttribute("net.privatra.web.taglib.util.BASETREE");

        StringBufferTool results = new StringBufferTool(new StringBuffer());
//      start generate xmltree string
        results.append(pageContext.getAttribute("net.privatra.web.taglib.util.STR"));

        // The header is removed once used, so a later tree on the page starts from the header its
        // own doStartTag stores.
        pageContext.removeAttribute("net.privatra.web.taglib.util.STR");

        if (saveBody != null)
            results.append(saveBody);
        // Same test as in doStartTag, so the root menu is closed exactly when it was opened; for
        // example root="TRUE" and root="yes" both add the closing tag.
        if ((root != null) && !root.equalsIgnoreCase("false")) {
            results.append("</menu>");
        }

        results.append("</tree>");
        // The container div is written before the script, so it is already on the page when the
        // script calls show on it.
        ResponseUtils.write(pageContext,importhtml());
        ResponseUtils.write(pageContext,generateTree(results.toString()));
        return (EVAL_PAGE);
    }

    /**
     * Builds the header: the XML declaration, then the tree element with each non-null attribute.
     * For a root value other than false it also opens a menu element of nodeType node that reuses
     * the tree id and text.
     */
    public int doStartTag() throws JspException {

        // the opening part of the xml tree, stored for the nested node tags
        StringBufferTool results = new StringBufferTool (new StringBuffer());
        results.append("<?xml version=\"1.0\" encoding=\"GB2312\"?>");
        results.append("<tree");

        if (id != null) {
            results.append(" id=\"");
            results.append(id);
            results.append("\"");
        }
        if (text != null) {
            results.append(" text=\"");
            results.append(text);
            results.append("\"");
        }
        if (color != null) {
            results.append(" textColor=\"");
            results.append(color);
            results.append("\"");
        }
        if (nodeType != null) {
            results.append(" nodeType=\"");
            results.append(nodeType);
            results.append("\"");
        }
        if (name != null) {
            results.append(" name=\"");
            results.append(name);
            results.append("\"");
        }

        // Uses the getter, so the header holds the skin-resolved image path rather than the raw
        // file name; urlImage and closeFlag below work the same way.
        if (openFlag != null) {
            results.append(" openFlag=\"");
            results.append(getOpenFlag());
            results.append("\"");
        }
        if (urlImage != null) {
            results.append(" urlImage=\"");
            results.append(this.getUrlImage());
            results.append("\"");
        }
        if (closeFlag != null) {
            results.append(" closeFlag=\"");
            results.append(this.getCloseFlag());
            results.append("\"");
        }
        if (openAction != null) {
            results.append(" openAction=\"");
            results.append(openAction);
            results.append("\"");
        }

        results.append(">");

        if ((root != null) && !root.equalsIgnoreCase("false")) {
            results.append("<menu");
            results.append(" nodeType=\"");
            results.append("node");
            results.append("\"");
            if (id != null) {
                results.append(" id=\"");
                results.append(id);
                results.append("\"");
            }
            if (text != null) {
                results.append(" text=\"");
                results.append(text);
                results.append("\"");
            }

            results.append(">");

        }
        // The header waits in page scope under this key until doEndTag reads and removes it;
        // nested BaseNode tags find this handler under the second key.
        pageContext.setAttribute("net.privatra.web.taglib.util.STR", results.toString());
        pageContext.setAttribute("net.privatra.web.taglib.util.BASETREE", this);
        // A reused handler must not write the nodes of its earlier tree when this body is empty.
        saveBody = null;

        // Buffering the body keeps the nested node output off the page; doAfterBody collects it
        // for doEndTag.
        return (EVAL_BODY_BUFFERED);
    }

    /**
     * Produces the script: a new XMLTree under name, then one assignment for each option whose
     * getter returns non-null, then loadData with the whole tree XML and show in the container.
     * The CSS and image getters first fall back to configured defaults.
     */
    protected String generateTree(String tree){
        StringBufferTool sbT = new StringBufferTool(new StringBuffer());
        sbT.appendln("<script language=\"JavaScript\">");
        sbT.append("new XMLTree(\"");
        sbT.append(name);
        sbT.appendln("\");");
        if (getOpenFlag()!= null) {
            sbT.append(name);
            sbT.append(".openFlag=\"");
            sbT.append(getOpenFlag());
            sbT.appendln("\";");
        }
        if (getCloseFlag() != null) {
            sbT.append(name);
            sbT.append(".closeFlag=\"");
            sbT.append(getCloseFlag());
            sbT.appendln("\";");
        }
        if (getUrlImage() != null) {
            sbT.append(name);
            sbT.append(".urlImage=\"");
            sbT.append(getUrlImage());
            sbT.appendln("\";");
        }

        if (getCssCurrentFocus() != null) {
            sbT.append(name);
            sbT.append(".defClass=\"");
            sbT.append(getCssCurrentFocus());
            sbT.appendln("\";");
        }
        if (getCssMouseDown() != null) {
            sbT.append(name);
            sbT.append(".defMouseDownClass=\"");
            sbT.append(getCssMouseDown());
            sbT.appendln("\";");
        }
        if (getCssMouseOver() != null) {
            sbT.append(name);
            sbT.append(".defMouseOverClass=\"");
            sbT.append(getCssMouseOver());
            sbT.appendln("\";");
        }
        if (getCheckStyle() != null) {
            sbT.append(name);
            sbT.append(".checkStyle=\"");
            sbT.append(getCheckStyle());
            sbT.appendln("\";");
        }


        sbT.append(name);
        sbT.append(".loadData('");
        // The XML sits inside a single-quoted script string, so it is escaped for that context;
        // for example it's becomes it\'s and < becomes \x3C.
        sbT.append(escapeJavaScript(tree));
        sbT.appendln("');");
        sbT.append(name);
        sbT.append(".show(\"");
        sbT.append(containId);
        sbT.appendln("\");");
        sbT.appendln("</script>");
        return sbT.toString();
    }

    /**
     * Escapes s for a quoted JavaScript string and returns null for null. Backslash and both quote
     * kinds get a backslash, and CR and LF become \r and \n. The characters < and > become \x3C
     * and \x3E, so markup such as </script> in the data cannot end the script element. U+2028 and
     * U+2029 are escaped because they end lines in JavaScript source. Example: a'b<c> becomes
     * a\'b\x3Cc\x3E.
     */
    private static String escapeJavaScript(String s) {
        if (s == null)
            return null;
        StringBuffer out = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': out.append("\\\\"); break;
                case '\'': out.append("\\'"); break;
                case '"': out.append("\\\""); break;
                case '\r': out.append("\\r"); break;
                case '\n': out.append("\\n"); break;
                case '<': out.append("\\x3C"); break;
                case '>': out.append("\\x3E"); break;
                case '\u2028': out.append("\\u2028"); break;
                case '\u2029': out.append("\\u2029"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    public String getCheckStyle() {
        return checkStyle;
    }

    /**
     * A null file name is replaced once by the configured default and kept in the field; the name
     * is then resolved for the current request through SkinUtils on every call. getOpenFlag and
     * getUrlImage work the same way.
     */
    public String getCloseFlag() {
        if (closeFlag == null)
            closeFlag = Global.getString("web.taglib.tree.closeflag");
        return SkinUtils.getImage(
                pageContext.getRequest(),closeFlag);
    }

    public String getColor() {
        return color;
    }

    public String getContainId() {
        return containId;
    }

    /**
     * Null falls back to the configured default, which is then kept in the field; the other two
     * CSS getters do the same.
     */
    public String getCssCurrentFocus() {
        if (cssCurrentFocus == null)
            cssCurrentFocus = Global.getString("web.taglib.seltree.csscurrentfocus");
        return cssCurrentFocus;
    }

    public String getCssMouseDown() {
        if (cssMouseDown == null)
            cssMouseDown = Global.getString("web.taglib.seltree.cssmousedown");
        return cssMouseDown;
    }

    public String getCssMouseOver() {
        if (cssMouseOver == null)
            cssMouseOver = Global.getString("web.taglib.seltree.cssmouseover");
        return cssMouseOver;
    }

    public String getId() {
        return id;
    }

    public String getMultiple() {
        return multiple;
    }

    public String getName() {
        return name;
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getOpenAction() {
        return openAction;
    }

    public String getOpenFlag() {
        if (openFlag == null)
            openFlag = Global.getString("web.taglib.tree.openflag");
        return SkinUtils.getImage(
                pageContext.getRequest(),openFlag);
    }

    public String getRoot() {
        return root;
    }


    public String getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getUrlImage() {
        if (urlImage == null)
            urlImage = Global.getString("web.taglib.tree.urlimage");
        return SkinUtils.getImage(
                pageContext.getRequest(),this.urlImage);
    }

    /**
     * Writes the empty div that the script fills; without containId it has no id, and style is
     * copied as given.
     */
    protected String importhtml(){
        StringBufferTool sbT = new StringBufferTool(new StringBuffer());
        sbT.append("<div");
        if (containId != null) {
            sbT.append(" id=\"");
            sbT.append(containId);
            sbT.append("\"");
        }
        if (style != null){
            sbT.append(" style=\"");
            sbT.append(style);
            sbT.append("\"");
        }
        sbT.append(">");
        sbT.append("</div>");
        return sbT.toString();
    }
    public void release() {

        super.release();
        id = null;
        text = null;
        color = null;
        type = null;
        root = "false";
        nodeType = "ref";
        name = "xmlTree";
        multiple = null;
        saveBody =null;
        openFlag = "openflag.gif";
        closeFlag = "closeflag.gif";
        urlImage = "openflag.gif";
        openAction = "false";
        containId = "menuC1";
    }

    public void setCheckStyle(String checkStyle) {
        this.checkStyle = checkStyle;
    }

    public void setCloseFlag(String closeFlag) {
        this.closeFlag = closeFlag;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setContainId(String containId) {
        this.containId = containId;
    }

    public void setCssCurrentFocus(String cssCurrentFocus) {
        this.cssCurrentFocus = cssCurrentFocus;
    }

    public void setCssMouseDown(String cssMouseDown) {
        this.cssMouseDown = cssMouseDown;
    }

    public void setCssMouseOver(String cssMouseOver) {
        this.cssMouseOver = cssMouseOver;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setOpenAction(String openAction) {
        this.openAction = openAction;
    }

    public void setOpenFlag(String openFlag) {
        this.openFlag = openFlag;
    }

    public void setRoot(String root) {
        this.root = root;
    }


    public void setStyle(String style) {
        this.style = style;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type){
        this.type = type;
    }
    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }
}
