/*
 * A JSP tag that wraps converted tree data in a tree document. Its start writes the XML
 * declaration and an opening tree element with fixed root attributes, then returns
 * EVAL_BODY_BUFFERED so the body is evaluated into a buffer. Its end fetches the bean collection,
 * copies the tag attributes into a NodeInfo, has CollectionToXML produce the menu elements, and
 * writes them followed by the closing tree tag. Both halves must run for the tree element to be
 * closed.
 */
package net.privatra.web.taglib.tree;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.Global;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class XmlNode extends BaseNode {
    private static Log log = LogFactory.getLog(BaseNode.class);
    private static MessageResources messages = MessageResources.getMessageResources(Constants.PACKAGE + ".LocalStrings");

    public XmlNode() {
    }

    /**
     * 产生类似于"<?xml version=\"1.0\" encoding=\"GB2312\"?>
     * <tree text=\"root\" nodeType=\"node\" id=\"lib\">"的XML。
     */
    public int doStartTag() throws JspException {
        StringBufferTool results = new StringBufferTool(new StringBuffer());
        results.append("<?xml version=\"1.0\" encoding=\"GB2312\"?>");
        results.append("<tree");
        results.append(" text=\"root\"");
        results.append(" nodeType=\"node\"");
        results.append(" id=\"lib\"");
        results.append(">");
        // Declaration and opening tag go out together as one write, before any body or menu
        // output.
        ResponseUtils.write(pageContext, results.toString());
        return (EVAL_BODY_BUFFERED);
    }

    /**
     * 输出树节点的XML并产生</tree>
     */
    public int doEndTag() throws JspException {
        Iterator collIterator = null;
        // The iterator is looked up from the tag's collection attribute, with the tree.data
        // setting from Global also passed in; a null result ends the tag with a JspException
        // naming the collection, logged with the same message first.
        collIterator = RequestUtils.getIterator(pageContext, getCollection(), Global.getString("tree.data"), null);
        if (collIterator == null) {
            log.error(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()), "baseNode.iterator", getCollection()));
            throw new JspException(messages.getMessage(LocaleUtils.getCurrentLocale((HttpServletRequest) pageContext.getRequest()), "baseNode.iterator", getCollection()));
        }
        // A new CollectionToXML is made each time the tag ends, so no converter state carries over
        // between uses of the tag.
        toXml = new CollectionToXML();
        // Every tag attribute is copied in, and each one but type names the bean property the
        // converter reads.
        NodeInfo nodeInfo = new NodeInfo();
        nodeInfo.setNodeType(getNodeType());
        nodeInfo.setId(getId());
        nodeInfo.setRef(getRef());
        nodeInfo.setText(getText());
        nodeInfo.setProperty(getProperty());
        nodeInfo.setName(getName());
        nodeInfo.setValue(getValue());
        nodeInfo.setIsChecked(getIsChecked());
        nodeInfo.setIsDisabled(getIsDisabled());
        nodeInfo.setNewClass(getNewClass());
        nodeInfo.setOpenFlag(getOpenFlag());
        nodeInfo.setCloseFlag(getCloseFlag());
        nodeInfo.setUrlImage(getUrlImage());
        nodeInfo.setType(getType());
        String str = toXml.toXML(nodeInfo, collIterator);

        // The menu fragment has no root of its own, so it relies on the tree element opened in
        // doStartTag, which is closed right after.
        ResponseUtils.write(pageContext, str);
        ResponseUtils.write(pageContext, "</tree>");

        // EVAL_PAGE lets the rest of the JSP page run after the tree.
        return (EVAL_PAGE);
    }

}
