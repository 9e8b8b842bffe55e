/*
 * Turns an iterator of beans or arrays into a nested TreeNode XML fragment, taking the nesting
 * from the order of the items and the lengths of their NodeId values. For each item, ArrayNode or
 * PropertyNode resolves the expressions carried in SelNodeInfo, and the results become attributes
 * of a DOM node under a Root element. A Transformer serializes that tree, and the text is cut down
 * to the TreeNode children with single quotes escaped, so the caller supplies the surrounding
 * Root. Parser or transformer setup failures surface as WbBaseRuntimeException.
 */
package net.privatra.web.taglib.seltree;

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

import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.WbBaseRuntimeException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SortCollectionToTreeXml implements SelToXml
{
    private static MessageResources messages = MessageResources
	    .getMessageResources(
		    "net.privatra.web.taglib.util.LocalStrings");

    public static final String ROOT = "Root";

    /**
     * NodeId that marks a top-level break: the item after a node with this id always attaches to
     * Root. Being protected, it can be changed by subclasses.
     */
    protected String rootId = "-1";

    private static Log log = LogFactory.getLog(SortCollectionToTreeXml.class);

    public String toXml(SelNodeInfo nodeInfo, Iterator collIterator)
    {
	if (log.isDebugEnabled())
	{
	    log
		    .debug("enter toXml(SelNodeInfo nodeInfo, Iterator collIterator) of SortCollectionToTreeXml");
	}
	String type = nodeInfo.getType();
	String caption = nodeInfo.getCaption();
	String checkData = nodeInfo.getCheckData();
	String href = nodeInfo.getHref();
	String isChecked = nodeInfo.getIsChecked();
	String readOnly = nodeInfo.getIsReadOnly();
	String nodeId = nodeInfo.getNodeId();
	String nodeImgSrc = nodeInfo.getNodeImgSrc();
	String nodeValue = nodeInfo.getNodeValue();
	String nodeXmlSrc = nodeInfo.getNodeXmlSrc();
	String perImgSrc = nodeInfo.getPerImgSrc();
	String radioData = nodeInfo.getRadioData();
	String target = nodeInfo.getTarget();
	String title = nodeInfo.getTitle();
	String toolTip = nodeInfo.getToolTip();
	Document doc = null;
	DocumentBuilder builder = null;
	try
	{
	    builder = DocumentBuilderFactory.newInstance()
		    .newDocumentBuilder();
	}
	catch (ParserConfigurationException e)
	{
	    log.error(messages.getMessage(LocaleUtils.getCurrentLocale(),
		    "create.documentbuilder"));
	    throw new WbBaseRuntimeException(messages.getMessage(LocaleUtils
		    .getCurrentLocale(), "create.documentbuilder"));
	}
	catch (FactoryConfigurationError e)
	{
	    log.error(messages.getMessage(LocaleUtils.getCurrentLocale(),
		    "create.documentbuilder"));
	    throw new WbBaseRuntimeException(messages.getMessage(LocaleUtils
		    .getCurrentLocale(), "create.documentbuilder"));
	}
	// 通过DocumentBuilder建立xml文档
	doc = builder.newDocument();
	// Root is created but never appended to doc, so it has no parent; the ancestor walk below
	// stops on that null parent.
	Element root = doc.createElement("Root");
	Element curElement = null;
	Element parentElement = null;
	Element prevElement = null;
	parentElement = root;
	// prevElement tracks the last node placed. It starts at Root, whose NodeId reads as the empty
	// string, so the first item becomes a child of Root whenever its id is non-empty.
	prevElement = parentElement;
	String localId = "";
	// Nesting example with rootId -1 and ids 01, 0101, 0102, 02 in that order. 01 is longer than
	// Root's empty id and becomes its child, and 0101 is longer than 01 and becomes its child.
	// 0102 is not longer than 0101, so the walk climbs to 01 and attaches there. 02 climbs past
	// 0102 and 01 to Root.
	while (collIterator.hasNext())
	{
	    Object bean = collIterator.next();
	    // 是一个数组吗？
	    IHandleNode handleNode;
	    // Arrays and beans are read by different handlers, but the same expressions are applied
	    // either way.
	    if (bean.getClass().isArray())
	    {// 是数组的话
		handleNode = new ArrayNode();
	    }
	    else
	    {
		handleNode = new PropertyNode();
	    }
	    // 生成当前节点
	    curElement = doc.createElement("TreeNode");
	    if (nodeId != null)
	    {
		String nodeIdValue = handleNode.handleNode(bean, nodeId);
		// An expression result that is null, or the text null in any letter case, leaves the
		// attribute off, so that node's NodeId then reads as empty in the nesting checks.
		if ((nodeIdValue != null) && !nodeIdValue.equalsIgnoreCase("null"))
		{
		    localId = nodeIdValue;
		    curElement.setAttribute("NodeId", localId);
		}
	    }
	    if (title != null)
	    {
		String titleValue = handleNode.handleNode(bean, title);
		if ((titleValue != null) && !titleValue.equalsIgnoreCase("null"))
		{
		    curElement.setAttribute("Title", titleValue);
		}
	    }
	    if (toolTip != null)
	    {
		String toolTipValue = handleNode.handleNode(bean, toolTip);
		if ((toolTipValue != null)
			&& !toolTipValue.equalsIgnoreCase("null"))
		{
		    curElement.setAttribute("ToolTip", toolTipValue);
		}
	    }
	    if (caption != null)
	    {
		String captionValue = handleNode.handleNode(bean, caption);
		if ((captionValue != null)
			&& !captionValue.equalsIgnoreCase("null"))
		{
		    curElement.setAttribute("Caption", captionValue);
		}
	    }
	    // Href and Target apply only to type href, ReadOnly and IsChecked to checkbox and radio,
	    // CheckData only to checkbox and RadioData only to radio; the remaining attributes are set
	    // for any type, including null.
	    if ((type != null) && type.equalsIgnoreCase("href"))
	    {
		if (href != null)
		{
		    String hrefValue = handleNode.handleNode(bean, href);
		    if ((hrefValue != null)
			    && !hrefValue.equalsIgnoreCase("null"))
		    {
			curElement.setAttribute("Href", hrefValue);
		    }
		}
		if (target != null)
		{
		    String targetValue = handleNode.handleNode(bean, target);
		    if ((targetValue != null)
			    && !targetValue.equalsIgnoreCase("null"))
		    {
			curElement.setAttribute("Target", targetValue);
		    }
		}
	    }
	    if ((type != null)
		    && (type.equalsIgnoreCase("checkbox") || type
			    .equalsIgnoreCase("radio")))
	    {
		if (readOnly != null)
		{
		    String readOnlyValue = handleNode.handleNode(bean, readOnly);
		    if ((readOnlyValue != null)
			    && !readOnlyValue.equalsIgnoreCase("null"))
		    {
			curElement.setAttribute("ReadOnly", readOnlyValue);
		    }
		}
		if (isChecked != null)
		{
		    String isCheckedValue = handleNode.handleNode(bean, isChecked);
		    if ((isCheckedValue != null)
			    && !isCheckedValue.equalsIgnoreCase("null"))
		    {
			curElement.setAttribute("IsChecked", isCheckedValue);
		    }
		}
	    }
	    if ((type != null) && type.equalsIgnoreCase("checkbox"))
	    {
		if (checkData != null)
		{
		    String checkValue = handleNode.handleNode(bean, checkData);
		    // This check and the NodeXMLSrc one drop only the exact lowercase text null, unlike
		    // the others.
		    if ((checkValue != null) && !checkValue.equals("null"))
		    {
			curElement.setAttribute("CheckData", checkValue);
		    }
		}
	    }
	    if ((type != null) && type.equalsIgnoreCase("radio"))
	    {
		if (radioData != null)
		{
		    String radioDataValue = handleNode
			    .handleNode(bean, radioData);
		    if ((radioDataValue != null)
			    && !radioDataValue.equalsIgnoreCase("null"))
		    {
			curElement.setAttribute("RadioData", radioDataValue);
		    }
		}
	    }
	    if (nodeImgSrc != null)
	    {
		String nodeImg = handleNode.handleNode(bean, nodeImgSrc);
		if ((nodeImg != null) && !nodeImg.equalsIgnoreCase("null"))
		{
		    curElement.setAttribute("NodeImgSrc", nodeImg);
		}
	    }
	    if (perImgSrc != null)
	    {
		String perImg = handleNode.handleNode(bean, perImgSrc);
		if ((perImg != null) && !perImg.equalsIgnoreCase("null"))
		{
		    // perImgSrc is written under the attribute name PerImg.
		    curElement.setAttribute("PerImg", perImg);
		}
	    }
	    if (nodeValue != null)
	    {
		String nodeValueValue = handleNode.handleNode(bean, nodeValue);
		if ((nodeValueValue != null)
			&& !nodeValueValue.equalsIgnoreCase("null"))
		{
		    curElement.setAttribute("NodeValue", nodeValueValue);
		}
	    }
	    if (nodeXmlSrc != null)
	    {
		String nodeXml = handleNode.handleNode(bean, nodeXmlSrc);
		if ((nodeXml != null) && !nodeXml.equals("null"))
		{
		    curElement.setAttribute("NodeXMLSrc", nodeXml);
		}
	    }

	    // 如果前一节点的NodeId等于rootId，则将当前这个节点挂到Root下
	    if (prevElement.getAttribute("NodeId").equals(rootId))
	    {
		parentElement = root;
		prevElement = root;
		parentElement.appendChild(curElement);
		parentElement = curElement;
	    }
	    // 如果当前这个节点比前一节点长，则将当前这个节点变成前一节点的子
	    else
		if (prevElement.getAttribute("NodeId").length() < curElement
			.getAttribute("NodeId").length())
		{
		    parentElement = prevElement;
		    parentElement.appendChild(curElement);
		}
		else
		{ // 否则向上查找NodeId比当前节点短的祖先节点作为父节点
		    // The walk climbs until it reaches an ancestor with a shorter NodeId or one equal to
		    // rootId, and at the latest it ends at Root through the null parent. With no NodeId
		    // values at all, every id has length 0 and each item lands directly under Root.
		    while ((prevElement.getAttribute("NodeId").length() >= curElement
			    .getAttribute("NodeId").length())
			    && !prevElement.getAttribute("NodeId").equalsIgnoreCase(
				    rootId))
		    {
			Node node = prevElement.getParentNode();
			if (node instanceof Element)
			{
			    prevElement = (Element) node;
			}
			else
			{
			    break;
			}
		    }
		    parentElement = prevElement;
		    parentElement.appendChild(curElement);
		}
	    // The node just placed becomes the reference for the next item, so the input has to arrive
	    // already in tree order.
	    prevElement = curElement;
	}
	if (log.isDebugEnabled())
	{
	    log.debug("组装xml对象完毕");
	}
	String xml = "";
	TransformerFactory factory;
	try
	{
	    factory = TransformerFactory.newInstance();
	    Transformer transformer = factory.newTransformer();
	    StringWriter sw = new StringWriter();
	    DOMSource source = new DOMSource(root);
	    transformer.transform(source, new StreamResult(sw));
	    xml = sw.toString();
	    // 去掉头和尾
	    int index = xml.indexOf("<TreeNode");
	    // Cutting from the first <TreeNode up to </Root> drops everything before the children and
	    // the closing tag. With no items, Root has no children and the result is the empty string.
	    if (index == -1)
	    {
		xml = "";
	    }
	    else
	    {
		// Single quotes are escaped as in CollectionSelToXml, because SelTree writes the XML
		// inside a single-quoted script string.
		xml = xml.substring(index, xml.indexOf("</Root>")).replace("'", "&#39;");
	    }
	    if (log.isDebugEnabled())
	    {
		log.debug("in SortCollectionToTreeXML generated xml=["
			+ xml + "]");
	    }
	}
	catch (TransformerConfigurationException e)
	{
	    // Setup and transform failures are logged and rethrown as WbBaseRuntimeException with the
	    // same localized message.
	    log.error(messages.getMessage(LocaleUtils.getCurrentLocale(),
		    "transform.xml"));
	    throw new WbBaseRuntimeException(messages.getMessage(LocaleUtils
		    .getCurrentLocale(), "transform.xml"));
	}
	catch (TransformerException e)
	{
	    log.error(messages.getMessage(LocaleUtils.getCurrentLocale(),
		    "transform.xml"));
	    throw new WbBaseRuntimeException(messages.getMessage(LocaleUtils
		    .getCurrentLocale(), "transform.xml"));
	}
	return xml;
    }
}
