/*
 * Turns an iterator of already sorted beans into nested menu XML, choosing each bean's depth only
 * by comparing the length of its id with the previous bean's id. NodeInfo gives, for each
 * attribute, the name of the bean property to read, and WbPropertyTool reads it. A null entry
 * leaves that attribute out, except nodeType, which then starts as node. The menu elements are
 * built under a root element that is never attached to the document, serialized with a JAXP
 * Transformer, and only the menu markup is returned. Parser or transformer setup failures become
 * WbBaseRuntimeException with a localized message.
 */
package net.privatra.web.taglib.tree;

import java.io.StringWriter;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.privatra.web.taglib.util.Constants;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.WbBaseRuntimeException;
import net.privatra.web.taglib.util.WbPropertyTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <p>Title: 无需改变数据结构，直接以轮询的方式产生XML</p>
 * <p>Description: 按id长度判断层级，把排好序的数据直接组装成树</p>
 */
public class SortCollectionToTreeXML implements ToXML {
    /**
     * 根节点
     */
    private String rootId = "-1";
    /**
     * Shared by all instances; supplies the error texts for the keys create.documentbuilder and
     * transform.xml from the PACKAGE + ".LocalStrings" bundle.
     */
    private static MessageResources messages = MessageResources.getMessageResources(Constants.PACKAGE + ".LocalStrings");
    private static Log log = LogFactory.getLog(SortCollectionToTreeXML.class);


    /**
     * @param nodeInfo
     * @param collIterator
     * @return 转换成的XML
     */
    public String toXML(NodeInfo nodeInfo, Iterator collIterator) {
        // Each getter yields a bean property name, or null to skip that attribute; type alone is
        // written as a literal value rather than read from the bean.
        String nodeType = nodeInfo.getNodeType();
        String id = nodeInfo.getId();
        String text = nodeInfo.getText();
        String property = nodeInfo.getProperty();
        String name = nodeInfo.getName();
        String value = nodeInfo.getValue();
        String isChecked = nodeInfo.getIsChecked();
        String isDisabled = nodeInfo.getIsDisabled();
        String newClass = nodeInfo.getNewClass();
        String openFlag = nodeInfo.getOpenFlag();
        String closeFlag = nodeInfo.getCloseFlag();
        String urlImage = nodeInfo.getUrlImage();
        String type = nodeInfo.getType();

        Document doc = null;
        DocumentBuilder builder = null;
        try {
            // A new builder and document are made on every call, so no DOM state is shared between
            // calls.
            builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            // Both builder failures log the same create.documentbuilder message and then throw it
            // as the unchecked WbBaseRuntimeException, so callers need no checked-exception
            // handling.
            log.error(messages.getMessage(LocaleUtils.getCurrentLocale(), "create.documentbuilder"));
            throw new WbBaseRuntimeException(messages.getMessage(LocaleUtils.getCurrentLocale(), "create.documentbuilder"));
        } catch (FactoryConfigurationError e) {
            log.error(messages.getMessage(LocaleUtils.getCurrentLocale(), "create.documentbuilder"));
            throw new WbBaseRuntimeException(messages.getMessage(LocaleUtils.getCurrentLocale(), "create.documentbuilder"));
        }

        doc = builder.newDocument();
        Element root = doc.createElement(ROOT);
        // The root's id "-1" is how the nesting code recognises the root: the climb stops there,
        // and a previous node with that id sends the next bean straight under the root.
        root.setAttribute(ID, rootId);

        // prevElement is the previously emitted node. Nesting comes from id length alone, not from
        // id prefixes. So beans must arrive in depth-first order, with each parent before its
        // children.
        Element curElement = null;
        Element parentElement = null;
        Element prevElement = null;
        parentElement = root;
        prevElement = parentElement;

        Object bean = null;
        // localId keeps the last value read. With no id mapping it stays "" and no id attribute is
        // set, so getAttribute returns "" for every menu; each later bean then climbs to the root
        // and the result is a flat list whose nodes all end as leaf.
        String localId = "";
        int length = 0;
        while (collIterator.hasNext()) {
            bean = collIterator.next();
            if (log.isDebugEnabled()) {
                log.debug("in SortCollectionToTreeXML bean=" + bean);
            }
            curElement = doc.createElement(MENU);
            if (nodeType != null) {
                String nodeTypeValue = WbPropertyTool.getValueByProperty(bean, nodeType);
                // A value of "1" after trimming makes a leaf and any other value a node; a null
                // value or the text "null" leaves nodeType unset at this point.
                if (nodeTypeValue != null && !nodeTypeValue.equalsIgnoreCase("null"))
                    curElement.setAttribute(NODETYPE, nodeTypeValue.trim().equals(ONE) ? "leaf" : "node");
            } else {
                // Without a nodeType mapping every element starts as a node and becomes a leaf
                // only when the walk below finds it has no children.
                curElement.setAttribute(NODETYPE, NODE);
            }
            if (id != null) {
                localId = WbPropertyTool.getValueByProperty(bean, id);
                curElement.setAttribute(ID, localId);
            }
            if (text != null || property != null) {
                // Both text and property are handed to getTextByPropety, which is called when
                // either one is set.
                curElement.setAttribute(TEXT, WbPropertyTool.getTextByPropety(bean, property, text));
            }
            if (name != null) {
                curElement.setAttribute(NAME, WbPropertyTool.getValueByProperty(bean, name));
            }
            if (newClass != null) {
                curElement.setAttribute(NEWCLASS, WbPropertyTool.getValueByProperty(bean, newClass));
            }
            if (openFlag != null) {
                curElement.setAttribute(OPENFLAG, WbPropertyTool.getValueByProperty(bean, openFlag));
            }
            if (closeFlag != null) {
                curElement.setAttribute(CLOSEFLAG, WbPropertyTool.getValueByProperty(bean, closeFlag));
            }
            if (urlImage != null) {
                curElement.setAttribute(URLIMAGE, WbPropertyTool.getValueByProperty(bean, urlImage));
            }
            if (type != null) {
                // The tree's box type, such as checkbox, is written as given on every node.
                if (type != null && !type.equalsIgnoreCase("null"))
                    curElement.setAttribute(BOX, type);
            }

            if (value != null) {
                // value is passed together with the whole bean to getHideValue, not read as a
                // single property, and the result is stored under value1.
                curElement.setAttribute(VALUE1, WbPropertyTool.getHideValue(value, bean));
            }
            if (isDisabled != null) {
                // The raw property value goes through getTrueOrFalse before being written, and the
                // attribute name used is chkDisabled.
                curElement.setAttribute(ISDISABLED, WbPropertyTool.getTrueOrFalse(WbPropertyTool.getValueByProperty(bean, isDisabled)));
            }
            if (isChecked != null) {
                curElement.setAttribute(ISCHECKED, WbPropertyTool.getTrueOrFalse(WbPropertyTool.getValueByProperty(bean, isChecked)));
            }
            length = localId.length();
            // Only the first bean reaches this branch in normal input, since prevElement starts as
            // the root. Example with ids 01, 0101, 0102, 02: 01 goes under root; 0101 is longer
            // than 01, so it nests under 01; 0102 is not longer than 0101, so 0101 becomes a leaf
            // and the climb stops at 01 (length 2 < 4), where 0102 joins; 02 climbs from 0102 past
            // 01 to root and goes under root.
            if (prevElement.getAttribute(ID).equals(rootId)) {
                parentElement = root;
                prevElement = root;
                parentElement.appendChild(curElement);
                parentElement = curElement;
            } else if (prevElement.getAttribute(ID).length() < curElement.getAttribute(ID).length()) {
                // Any longer id means exactly one level deeper: 01 followed by 010203 still nests
                // directly under 01.
                parentElement = prevElement;
                parentElement.appendChild(curElement);
            } else {
                // 上一节点没有子节点，回溯到id比当前节点短的祖先节点
                prevElement.setAttribute(NODETYPE, "leaf");
                // Equal length means a sibling, so the climb goes until an ancestor with a shorter
                // id. The rootId test is what ends it at the root: the root has no parent element,
                // so without it prevElement would stop changing and the loop would never finish.
                while (prevElement.getAttribute(ID).length() >= curElement.getAttribute(ID).length() && (!prevElement.getAttribute(ID).equalsIgnoreCase(rootId))) {
                    Node node = prevElement.getParentNode();
                    if (node instanceof Element) {
                        prevElement = (Element) node;
                    }
                }
                // Only the previous node is marked leaf; the ancestors climbed past keep their
                // nodeType because they already have children.
                parentElement = prevElement;
                parentElement.appendChild(curElement);
            }

            prevElement = curElement;
        }

        // The last node has nothing after it, so it always ends as a leaf. With no beans,
        // prevElement is still the root.
        prevElement.setAttribute(NODETYPE, "leaf");

        try {
            TransformerFactory tr = TransformerFactory.newInstance();
            Transformer transformer = tr.newTransformer();
            StringWriter sw = new StringWriter();
            // Serializing root rather than doc works even though root was never appended to the
            // document.
            DOMSource ds = new DOMSource(root);
            transformer.transform(ds, new StreamResult(sw));

            /*
             * 处理结果
             */
            String str = sw.toString();
            // Only the menu elements are kept, without the XML declaration or the root's tags, so
            // the result has no single root element. With no beans there is no <menu and the
            // result is "".
            str = str.indexOf("<menu") == -1 ? "" : str.substring(str.indexOf("<menu"), str.indexOf("</root>"));
            if (log.isDebugEnabled()) {
                log.debug("in SortCollectionToTreeXML generated xml=[" + str + "]");
            }
            return str;
        } catch (TransformerConfigurationException e1) {
            // Both transformer failures log the same transform.xml message and rethrow it
            // unchecked.
            log.error(messages.getMessage(LocaleUtils.getCurrentLocale(), "transform.xml"));
            throw new WbBaseRuntimeException(messages.getMessage(LocaleUtils.getCurrentLocale(), "transform.xml"));
        } catch (TransformerException e2) {
            log.error(messages.getMessage(LocaleUtils.getCurrentLocale(), "transform.xml"));
            throw new WbBaseRuntimeException(messages.getMessage(LocaleUtils.getCurrentLocale(), "transform.xml"));
        }
    }
}
