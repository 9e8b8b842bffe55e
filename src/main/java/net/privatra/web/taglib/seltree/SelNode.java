/*
 * JSP tag that, at its end tag, writes TreeNode XML for every element of a named collection into
 * the page. It needs a SelTree object stored in page scope under a fixed key and uses that tree's
 * type to decide between checkbox, radio and href output. Its own attribute values are copied into
 * a SelNodeInfo. The tag's own type attribute only picks the serializer: none gives
 * CollectionSelToXml, "sorted" gives SortCollectionToTreeXml.
 */
package net.privatra.web.taglib.seltree;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.privatra.web.taglib.util.Global;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SelNode extends BodyTagSupport {

    private static Log log = LogFactory.getLog(SelNode.class);

    private static MessageResources messages = MessageResources
            .getMessageResources("net.privatra.web.taglib.util.LocalStrings");

    /**
     * Except for collection and type, each attribute names a property, or an index for array
     * beans, that is read from every bean; it is not the text written.
     */
    private String caption;

    private String checkData;

    /**
     * Name handed to RequestUtils.getIterator to find the beans.
     */
    private String collection;

    private String href;

    private String target;

    private String isChecked;

    private String isReadOnly;

    private String nodeId;

    private String nodeImgSrc;

    private String perImgSrc;

    private String nodeValue;

    private String nodeXmlSrc;
    
    private String titleStyle;    

    private String radioData;

    /**
     * Looked up again at every end tag and not cleared in release.
     */
    private SelTree selTree;

    private String title;

    /**
     * Chooses the serializer only; the node type used for checkbox, radio and href comes from
     * selTree.
     */
    private String type;
    
    //collect the toolTip infomation of the node in tree
    private String toolTip;
    
    
    public SelNode() {
        super();
    }

    /**
     * The checks run in order: SelTree first, then the iterator, then the type, so a page missing
     * several pieces reports only the first.
     */
    public int doEndTag() throws JspException {
        selTree = (SelTree) pageContext
                .getAttribute("net.privatra.web.taglib.util.SELTREE");
        // Without a SelTree under that key, the error is logged and thrown as a JspException with
        // a localized message.
        if (selTree == null) {
            JspException ex = new JspException(messages.getMessage(LocaleUtils
                    .getCurrentLocale((HttpServletRequest) pageContext
                            .getRequest()), "SelTree.SelNode"));

            log.error("SelTree.SelNode:" + ex.toString());
            throw ex;
        }
        // The second argument is a value read from Global under "seltree.data"; a null result
        // aborts with the baseNode.iterator message.
        Iterator coll = RequestUtils.getIterator(pageContext, getCollection(),
                Global.getString("seltree.data"));
        if (coll == null) {
            JspException ex = new JspException(messages.getMessage(LocaleUtils
                    .getCurrentLocale((HttpServletRequest) pageContext
                            .getRequest()), "baseNode.iterator", collection));
            log.error("baseNode.iterator:" + ex.toString());
            throw ex;
        }
        SelToXml selToXml;
        // A null type picks CollectionSelToXml; "sorted" in any case, such as "Sorted", picks
        // SortCollectionToTreeXml; any other value, such as "tree", is logged and rejected.
        if (type == null) {
            selToXml = new CollectionSelToXml();

        } else if (type.equalsIgnoreCase("sorted")) {

            selToXml = new SortCollectionToTreeXml();

        } else {
            log.error("baseNode.type" + this.getType());
            throw new JspException(messages.getMessage(LocaleUtils
                    .getCurrentLocale((HttpServletRequest) pageContext
                            .getRequest()), "baseNode.type", this.getType()));
        }
        SelNodeInfo ni = new SelNodeInfo();
        // begin to hold and set node values
        ni.setType(selTree.getType());
        ni.setCaption(caption);
        ni.setCheckData(checkData);
        ni.setHref(href);
        ni.setTarget(target);
        ni.setIsChecked(isChecked);
        ni.setIsReadOnly(isReadOnly);
        ni.setNodeId(nodeId);
        ni.setNodeImgSrc(nodeImgSrc);
        ni.setPerImgSrc(perImgSrc);
        ni.setNodeValue(nodeValue);
        ni.setNodeXmlSrc(nodeXmlSrc);
        ni.setTitleStyle(titleStyle);
        ni.setRadioData(radioData);
        ni.setTitle(title);
        //set toolTip information
        ni.setToolTip(toolTip);
        //end to hold and set node values
        
        String s = selToXml.toXml(ni, coll);
        // Output is written directly through ResponseUtils, after which the rest of the page is
        // evaluated.
        ResponseUtils.write(pageContext, s);
        return EVAL_PAGE;
    }

    public int doStartTag() throws JspException {
        // The body is buffered, but doEndTag builds its output only from the collection.
        return EVAL_BODY_BUFFERED;
    }

    public String getCaption() {
        return caption;
    }

    public String getCheckData() {
        return checkData;
    }

    public String getCollection() {
        return collection;
    }

    public String getHref() {
        return href;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public String getIsReadOnly() {
        return isReadOnly;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getNodeImgSrc() {
        return nodeImgSrc;
    }

    public String getNodeValue() {
        return nodeValue;
    }

    public String getNodeXmlSrc() {
        return nodeXmlSrc;
    }

    public String getPerImgSrc() {
        return perImgSrc;
    }

    public String getRadioData() {
        return radioData;
    }

    public String getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Clears these attribute fields so a reused handler does not carry values into its next use;
     * type and selTree are left as they are.
     */
    public void release() {
        super.release();
        caption = null;
        checkData = null;
        collection = null;
        href = null;
        target = null;
        isChecked = null;
        isReadOnly = null;
        nodeId = null;
        nodeImgSrc = null;
        perImgSrc = null;
        nodeValue = null;
        nodeXmlSrc = null;
        titleStyle = null;
        radioData = null;
        title = null;
        toolTip=null;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCheckData(String checkData) {
        this.checkData = checkData;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public void setIsReadOnly(String isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setNodeImgSrc(String nodeImgSrc) {
        this.nodeImgSrc = nodeImgSrc;
    }

    public void setNodeValue(String nodeValue) {
        this.nodeValue = nodeValue;
    }

    public void setNodeXmlSrc(String nodeXmlSrc) {
        this.nodeXmlSrc = nodeXmlSrc;
    }

    public void setPerImgSrc(String perImgSrc) {
        this.perImgSrc = perImgSrc;
    }

    public void setRadioData(String radioData) {
        this.radioData = radioData;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToolTip() {
        return toolTip;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

	public String getTitleStyle() {
		return titleStyle;
	}

	public void setTitleStyle(String titleStyle) {
		this.titleStyle = titleStyle;
	}
}
