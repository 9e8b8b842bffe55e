package net.privatra.web.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.privatra.web.taglib.util.ResponseUtils;

/**
 * One tree node, built by a controller and put in a request attribute for the modelTree tag.
 * toXml writes the node and its children as nested menu elements, in the format the tree tags
 * use: nodeType, id, ref and text attributes.
 */
public class Node implements Serializable {

    private String id;

    private String text;

    /**
     * Link loaded when the node is opened; written as given.
     */
    private String ref;

    /**
     * "leaf", "node" or "ref". When unset, a node without children is a leaf and one with children
     * is a node.
     */
    private String nodeType;

    private List children = new ArrayList();

    public Node() {
    }

    public Node(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public void addChildren(Node node) {
        if (children == null) {
            children = new ArrayList();
        }
        children.add(node);
    }

    /**
     * The complete menu element of this node, children included. Example:
     * &lt;menu nodeType="node" id="01" text="Sales"&gt;&lt;menu nodeType="leaf" id="0101"
     * text="East"&gt;&lt;/menu&gt;&lt;/menu&gt;. Values are XML-escaped.
     */
    public String toXml() {
        StringBuffer sb = new StringBuffer();
        sb.append("<menu nodeType=\"");
        sb.append(ResponseUtils.filter(getNodeType()));
        sb.append("\"");
        if (id != null) {
            sb.append(" id=\"").append(ResponseUtils.filter(id)).append("\"");
        }
        if (ref != null) {
            sb.append(" ref=\"").append(ResponseUtils.filter(ref)).append("\"");
        }
        if (text != null) {
            sb.append(" text=\"").append(ResponseUtils.filter(text)).append("\"");
        }
        sb.append(">");
        if (children != null) {
            for (Iterator it = children.iterator(); it.hasNext();) {
                sb.append(((Node) it.next()).toXml());
            }
        }
        sb.append("</menu>");
        return sb.toString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getNodeType() {
        if (nodeType == null) {
            return (children == null || children.isEmpty()) ? "leaf" : "node";
        }
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public List getChildren() {
        return children;
    }

    public void setChildren(List children) {
        this.children = children;
    }
}
