/*
 * Emits the XML for one level of a tree from a collection, as a tag nested in the body of a
 * BaseTree tag. All work happens in doEndTag. It finds the enclosing BaseTree that
 * BaseTree.doStartTag stored in page scope and gets an iterator over the named collection. It then
 * picks a ToXML builder from the type attribute, copies its own attributes into a NodeInfo and
 * writes the builder's menu elements to the page. Because BaseTree buffers its body, this output
 * becomes part of the body that BaseTree.doAfterBody keeps and later places inside the tree
 * element.
 */
package net.privatra.web.taglib.tree;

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

public class BaseNode extends BodyTagSupport {

    private static  Log           log         = LogFactory.getLog(BaseNode.class);

    /** The resources for this package. */
    private static  MessageResources messages =
            MessageResources.getMessageResources(
                    "net.privatra.web.taglib.util.LocalStrings");
    /**
     * Type value that selects SortCollectionToTreeXML; it is matched ignoring case, so "Sorted"
     * also selects it.
     */
    public  static final String SORTED = "sorted";

    private String closeFlag    = null;
    private String collection   = null;
    private String color        = null;
    protected JspException exception  = null;
    private String id           = null;
    private String isChecked    = null;
    private String isDisabled   = null;
    private String name         = null;
    private String newClass     = null;
    private String nodeType     = null;
    private String openFlag     = null;
    private String property     = null;
    private String ref          = null;
    private String text         = null;
    /**
     * Builder chosen again on each doEndTag from type: CollectionToXML when type is null,
     * SortCollectionToTreeXML for the sorted value.
     */
    protected ToXML toXml      = null;
    private String type         = null;
    private String urlImage     = null;
    private String value        = null;
    /**
     * Enclosing tree handler, looked up in page scope on each doEndTag; only its type is passed on
     * to the builder.
     */
    private BaseTree baseTree     = null;

    public int doEndTag() throws JspException {
        // BaseTree.doStartTag stores itself under this key and its doEndTag removes it, so a node
        // tag placed outside a tree body finds null here and fails with the baseNode.baseTree
        // message.
        baseTree = (BaseTree) pageContext.getAttribute("net.privatra.web.taglib.util.BASETREE");
        if (baseTree == null) {
            throw new JspException(messages.getMessage(
                    LocaleUtils.getCurrentLocale(
                            (HttpServletRequest) pageContext.getRequest()),
                    "baseNode.baseTree"));
        }
        Iterator collIterator = RequestUtils.getIterator(pageContext, collection,
                Global.getString("tree.data"), null);
        // A missing collection ends the tag: the same localized message naming the collection is
        // first logged and then thrown.
        if (collIterator == null) {
                log.error(messages.getMessage(
                        LocaleUtils.getCurrentLocale(
                                (HttpServletRequest) pageContext.getRequest()),
                        "baseNode.iterator", collection));
            throw new JspException(messages.getMessage(
                    LocaleUtils.getCurrentLocale(
                            (HttpServletRequest) pageContext.getRequest()),
                    "baseNode.iterator", collection));
        }

        // Any type other than null or sorted is rejected; for example type="list" throws the
        // baseNode.type message and nothing is written.
        if (getType() == null) {
            toXml = new CollectionToXML();
        } else {
            if (getType().equalsIgnoreCase(this.SORTED)) {
                toXml = new SortCollectionToTreeXML();
            } else {
                exception = new JspException(messages.getMessage(
                        LocaleUtils.getCurrentLocale(
                                (HttpServletRequest) pageContext.getRequest()),
                        "baseNode.type", getType()));
                log.error("baseNode.type" + getType());
                throw exception;
            }
        }
        // Most values copied here are bean property names that the builder resolves for each
        // element, not the values themselves; ref is copied as a literal link prefix.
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
        nodeInfo.setOpenFlag(openFlag);
        nodeInfo.setCloseFlag(this.getCloseFlag());
        nodeInfo.setUrlImage(this.getUrlImage());
        // The box type comes from the tree tag, not from this tag's type attribute, which only
        // chose the builder.
        nodeInfo.setType(baseTree.getType());

        String xml = toXml.toXML(nodeInfo,collIterator);

        // Written into the enclosing tree's buffered body, not straight to the page.
        ResponseUtils.write(pageContext,xml);
        return (EVAL_PAGE);
    }

    /**
     * Nothing is written at the start; the body is evaluated and the node XML is produced later in
     * doEndTag.
     */
    public int doStartTag() throws JspException {
        return (EVAL_BODY_TAG);
    }

    public String getCloseFlag() {
        return closeFlag;
    }

    public String getCollection() {
        return collection;
    }

    public String getColor() {
        return color;
    }

    public String getId() {
        return id;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public String getIsDisabled() {
        return isDisabled;
    }

    public String getName() {
        return name;
    }

    public String getNewClass() {
        return newClass;
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getOpenFlag() {
        return openFlag;
    }

    public String getProperty() {
        return property;
    }

    public String getRef() {
        return ref;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public String getValue() {
        return value;
    }

    /**
     * Resets the listed attributes before the handler is reused. nodeType becomes an empty string
     * rather than null. The type, flag, image, value, check, disabled and class attributes keep
     * their values.
     */
    public void release() {

        super.release();
        nodeType = "" ;
        id = null;
        ref = null;
        text = null;
        color = null;
        property = null;
        name = null;
        collection = null;
        text = null;

    }

    public void setCloseFlag(String closeFlag) {
        this.closeFlag = closeFlag;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public void setColor(String value) {
        this.color = value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public void setIsDisabled(String isDisabled) {
        this.isDisabled = isDisabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewClass(String newClass) {
        this.newClass = newClass;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setOpenFlag(String openFlag) {
        this.openFlag = openFlag;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setText(String value) {
        this.text = value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
