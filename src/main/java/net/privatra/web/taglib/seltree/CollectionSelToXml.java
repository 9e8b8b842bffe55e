/*
 * Turns each bean from an iterator into one empty TreeNode XML element and joins the elements in
 * iteration order. A SelNodeInfo gives a property name or array index for each attribute, and that
 * key is looked up on every bean through an IHandleNode: ArrayNode for arrays, PropertyNode for
 * anything else. The node type decides which optional attributes may appear. Values that are null
 * or the text "null" are skipped, and each written value is escaped before it goes into a
 * double-quoted attribute.
 */
package net.privatra.web.taglib.seltree;

import java.util.Iterator;

import net.privatra.web.taglib.util.StringBufferTool;

public class CollectionSelToXml implements SelToXml {

    public CollectionSelToXml() {
        super();
    }

    /**
     * Escapes the five XML-special characters so a value cannot close the double-quoted attribute
     * or open markup. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. The value must be
     * non-null, and callers check this first.
     */
    private static String escapeXml(String value) {
        // Sized for the unescaped length; the buffer grows as entities lengthen the text.
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '&':
                sb.append("&amp;");
                break;
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            case '\'':
                sb.append("&#39;");
                break;
            default:
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public String toXml(SelNodeInfo selNode, Iterator iter) {
        // Collects the finished elements of all beans; each bean's element is built separately and
        // appended whole.
        StringBufferTool sbt = new StringBufferTool(new StringBuffer());
        // A null iterator skips the loop, so the result is an empty string instead of an
        // exception.
        if (iter != null) {
            // A WbBaseRuntimeException from a handler, such as ArrayNode's, leaves this loop and
            // discards everything built so far.
            while (iter.hasNext()) {
                Object collBean = iter.next();
                IHandleNode handleNode;
                // The handler is chosen per bean, so one iterator may mix arrays and other beans.
                if (collBean.getClass().isArray()) {
                    handleNode = new ArrayNode();
                } else {
                    handleNode = new PropertyNode();
                }
                // These settings are keys to look up on the bean, not the text to write.
                String type = selNode.getType();
                String caption = selNode.getCaption();
                String checkData = selNode.getCheckData();
                String href = selNode.getHref();
                String isChecked = selNode.getIsChecked();
                String isReadOnly = selNode.getIsReadOnly();
                String nodeId = selNode.getNodeId();
                String nodeImgSrc = selNode.getNodeImgSrc();
                String nodeValue = selNode.getNodeValue();
                String nodeXmlSrc = selNode.getNodeXmlSrc();
                String titleStyle = selNode.getTitleStyle();
                String perImg = selNode.getPerImgSrc();
                String radioData = selNode.getRadioData();
                String target = selNode.getTarget();
                String title = selNode.getTitle();
                String toolTip = selNode.getToolTip();
                // A fresh buffer per bean keeps one bean's attributes out of the next element.
                StringBufferTool s = new StringBufferTool(new StringBuffer());
                s.append("<");
                s.append(TREENODE);
                // Attributes come out in a fixed order. For example, with type "checkbox", title
                // "1", checkData "0", the other settings null and the array bean {"7", "a<b"}, the
                // output is <TreeNode Title="a&lt;b" CheckData="7"></TreeNode>.
                if (title != null) {
                    // The looked-up value may be null, for example when ArrayNode gets an
                    // out-of-range index.
                    String value = handleNode.handleNode(collBean, title);
                    // Case is ignored here, so a value such as "NULL" is also left out.
                    if (value != null && !value.equalsIgnoreCase("null")) {
                        s.append(" ");
                        s.append(TITLE);
                        s.append("=\"");
                        s.append(escapeXml(value));
                        s.append("\"");
                    }
                }
                if (caption != null) {
                    String value = handleNode.handleNode(collBean, caption);
                    if (value != null && !value.equalsIgnoreCase("null")) {
                        s.append(" ");
                        s.append(CAPTION);
                        s.append("=\"");
                        s.append(escapeXml(value));
                        s.append("\"");
                    }
                }
                // Href and Target are written only when type is "href" in any letter case.
                if (type != null && type.equalsIgnoreCase("href")) {
                    if (href != null) {
                        String value = handleNode.handleNode(collBean, href);
                        if (value != null && !value.equalsIgnoreCase("null")) {
                            s.append(" ");
                            s.append(HREF);
                            s.append("=\"");
                            s.append(escapeXml(value));
                            s.append("\"");
                        }
                    }
                    if (target != null) {
                        String value = handleNode.handleNode(collBean, target);
                        if (value != null && !value.equalsIgnoreCase("null")) {
                            s.append(" ");
                            s.append(TARGET);
                            s.append("=\"");
                            s.append(escapeXml(value));
                            s.append("\"");
                        }
                    }
                }
                // NodeImgSrc, NodeXMLSrc and titleStyle are written for every node type.
                if (nodeImgSrc != null) {
                    String value = handleNode.handleNode(collBean, nodeImgSrc);
                    if (value != null && !value.equalsIgnoreCase("null")) {
                        s.append(" ");
                        s.append(NODEIMGSRC);
                        s.append("=\"");
                        s.append(escapeXml(value));
                        s.append("\"");
                    }
                }
                if (nodeXmlSrc != null) {
                    String value = handleNode.handleNode(collBean, nodeXmlSrc);
                    // Compared exactly, so only the lowercase text "null" is dropped for
                    // NodeXMLSrc; titleStyle and CheckData below are compared the same way.
                    if (value != null && !value.equals("null")) {
                        s.append(" ");
                        s.append(NODEXMLSRC);
                        s.append("=\"");
                        s.append(escapeXml(value));
                        s.append("\"");
                    }
                }
                if (titleStyle != null) {
                    String value = handleNode.handleNode(collBean, titleStyle);
                    if (value != null && !value.equals("null")) {
                        s.append(" ");
                        s.append(TITLESTYLE);
                        s.append("=\"");
                        s.append(escapeXml(value));
                        s.append("\"");
                    }
                }

                // CheckData belongs to checkbox nodes only, while ReadOnly and IsChecked below
                // apply to both checkbox and radio nodes.
                if (type != null && type.equalsIgnoreCase("checkbox")) {
                    if (checkData != null) {
                        String value = handleNode.handleNode(collBean,
                                checkData);
                        if (value != null && !value.equals("null")) {
                            s.append(" ");
                            s.append(CHECKDATA);
                            s.append("=\"");
                            s.append(escapeXml(value));
                            s.append("\"");
                        }
                    }
                }
                // A type of "checkbox" matches both this block and the one before it, giving
                // CheckData, then ReadOnly, then IsChecked in that order.
                if (type != null && (type.equalsIgnoreCase("checkbox")
                        || type.equalsIgnoreCase("radio"))) {
                    if (isReadOnly != null) {
                        String value = handleNode.handleNode(collBean,
                                isReadOnly);
                        if (value != null && !value.equalsIgnoreCase("null")) {
                            s.append(" ");
                            s.append(READONLY);
                            s.append("=\"");
                            s.append(escapeXml(value));
                            s.append("\"");
                        }
                    }
                    if (isChecked != null) {
                        String value = handleNode
                                .handleNode(collBean, isChecked);
                        if (value != null && !value.equalsIgnoreCase("null")) {
                            s.append(" ");
                            s.append(ISCHECKED);
                            s.append("=\"");
                            s.append(escapeXml(value));
                            s.append("\"");
                        }
                    }
                }
                // PerImg does not depend on the node type.
                if (perImg != null) {
                    String value = handleNode.handleNode(collBean, perImg);
                    if (value != null && !value.equalsIgnoreCase("null")) {
                        s.append(" ");
                        s.append(PERIMG);
                        s.append("=\"");
                        s.append(escapeXml(value));
                        s.append("\"");
                    }
                }

                // RadioData is written only for radio nodes.
                if (type != null && type.equalsIgnoreCase("radio")) {
                    if (radioData != null) {
                        String value = handleNode.handleNode(collBean,
                                radioData);
                        if (value != null && !value.equalsIgnoreCase("null")) {
                            s.append(" ");
                            s.append(RADIODATA);
                            s.append("=\"");
                            s.append(escapeXml(value));
                            s.append("\"");
                        }
                    }
                }
                // NodeId, ToolTip and NodeValue come last and apply to every type; a null or
                // unknown type still gets all type-independent attributes.
                if (nodeId != null) {
                    String value = handleNode.handleNode(collBean, nodeId);
                    if (value != null && !value.equalsIgnoreCase("null")) {
                        s.append(" ");
                        s.append(NODEID);
                        s.append("=\"");
                        s.append(escapeXml(value));
                        s.append("\"");
                    }
                }
                if (toolTip != null) {
                    String value = handleNode.handleNode(collBean, toolTip);
                    if (value != null && !value.equalsIgnoreCase("null")) {
                        s.append(" ");
                        s.append(TOOLTIP);
                        s.append("=\"");
                        s.append(escapeXml(value));
                        s.append("\"");
                    }
                }
                if (nodeValue != null) {
                    String value = handleNode.handleNode(collBean, nodeValue);
                    if (value != null && !value.equalsIgnoreCase("null")) {
                        s.append(" ");
                        s.append(NODEVALUE);
                        s.append("=\"");
                        s.append(escapeXml(value));
                        s.append("\"");
                    }
                }
                // Each node is closed right away with an end tag, so the elements have no children
                // or text.
                s.append(">");
                s.append("</");
                s.append(TREENODE);
                s.append(">");
                sbt.append(s.toString());
            }
        }
        // The elements follow one another with no root element or separator.
        return sbt.toString();
    }

}
