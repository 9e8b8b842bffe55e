/*
 * Builds a DOM tree of TreeNode elements under a Root element from beans read in order. Each
 * element nests under the previous one when its NodeId is longer; otherwise the code climbs back
 * up to find its parent. The tree is then serialized, and only the TreeNode markup is returned,
 * without the Root wrapper. Array beans are read through ArrayNode, others through PropertyNode.
 * Builder or transformer failures are logged and rethrown as WbBaseRuntimeException with a
 * localized message.
 */
package net.privatra.web.taglib.grid.flex.support.tree;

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

import net.privatra.web.taglib.seltree.ArrayNode;
import net.privatra.web.taglib.seltree.IHandleNode;
import net.privatra.web.taglib.seltree.PropertyNode;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.WbBaseRuntimeException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SortCollectionTreeGridToXml implements TreeGridToXml {

	private static MessageResources messages = MessageResources
	.getMessageResources("net.privatra.web.taglib.util.LocalStrings");
	
	public static final String ROOT = "Root";
	/**
	 * A NodeId equal to this value sends the next element straight under the root, and it also
	 * stops the climb in the else branch.
	 */
	protected String rootId = "-1";
	
	
	private static Log log = LogFactory.getLog(SortCollectionTreeGridToXml.class);
	
	
	@SuppressWarnings("unchecked")
	public String toXml(String nodeId, Iterator collIterator) {
		Document doc = null;
		DocumentBuilder builder = null;
		try {
			builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			log.error(messages.getMessage(LocaleUtils.getCurrentLocale(),
					"create.documentbuilder"));
			throw new WbBaseRuntimeException(messages.getMessage(LocaleUtils
					.getCurrentLocale(), "create.documentbuilder"));
		} catch (FactoryConfigurationError e) {
			log.error(messages.getMessage(LocaleUtils.getCurrentLocale(),
					"create.documentbuilder"));
			throw new WbBaseRuntimeException(messages.getMessage(LocaleUtils
					.getCurrentLocale(), "create.documentbuilder"));
		}

		doc = builder.newDocument();
		Element root = doc.createElement(ROOT);
		Element curElement = null;
		Element parentElement = null;
		Element lastElement = null;
		parentElement = root;
		lastElement = parentElement;

		// Keeps the last valid id across beans, but an element gets a NodeId attribute only when
		// its own bean yields one.
		String localId = "";
		IHandleNode handleNode;
		Object bean;
		String nodeIdValue;
		while (collIterator.hasNext()) {
			bean = collIterator.next();
			if (bean.getClass().isArray())
				handleNode = new ArrayNode();
			else
				handleNode = new PropertyNode();
			curElement = doc.createElement(TREENODE);

			if (nodeId != null) {
				nodeIdValue = handleNode.handleNode(bean, nodeId);
				// A null value, or the text "null" in any case, leaves the element without NodeId;
				// getAttribute then returns "", which compares as length 0.
				if (nodeIdValue != null
						&& !nodeIdValue.equalsIgnoreCase("null")) {
					localId = nodeIdValue;
					curElement.setAttribute(NODEID, localId);
				}
			}
			int len = localId.length();

			// The root has no NodeId, so on the first bean this test fails and the element is
			// placed by the tests below.
			if (lastElement.getAttribute(NODEID).equals(rootId)) {
				parentElement = root;
				lastElement = root;
				parentElement.appendChild(curElement);
				parentElement = curElement;
			} else if (lastElement.getAttribute(NODEID).length() < curElement
					.getAttribute(NODEID).length()) {
				parentElement = lastElement;
				parentElement.appendChild(curElement);
			} else {
				// The climb stops at the root, so an element without a NodeId goes straight
				// under it.
				while (lastElement.getAttribute(NODEID).length() >= curElement
						.getAttribute(NODEID).length()
						&& !lastElement.getAttribute(NODEID).equalsIgnoreCase(
								rootId) && lastElement != root) {
					// Each element placed so far sits under Root or under another element, so its
					// parent is an Element and each pass moves the climb up one level.
					Node node = lastElement.getParentNode();

					if (node instanceof Element) {
						lastElement = (Element) node;
					}
				}
				parentElement = lastElement;
				parentElement.appendChild(curElement);
			}
			lastElement = curElement;
		}

		if (log.isDebugEnabled()) {
			log.debug("组装xml对象完毕");
		}
		try {
			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			StringWriter stringWriter = new StringWriter();

			DOMSource domSource = new DOMSource(root);
			transformer.transform(domSource, new StreamResult(stringWriter));
			String xml = stringWriter.toString();
			// Cuts from the first TreeNode start tag up to the closing Root tag, which drops
			// anything before the first node and the Root wrapper; with no TreeNode in the output
			// the result is an empty string.
			if (xml.indexOf(TREENODE) > 0) {
				xml = xml.substring(xml.indexOf("<" + TREENODE), xml.indexOf("</"
						+ ROOT + ">"));
			} else {
				xml = "";
			}
			if (log.isDebugEnabled()) {
				log
						.debug("in SortCollectionTreeGridToXml generated xml=[" + xml + "]");
			}
			return xml;

		} catch (TransformerConfigurationException e1) {
			log.error(messages.getMessage(LocaleUtils.getCurrentLocale(),
					"transform.xml"));
			throw new WbBaseRuntimeException(messages.getMessage(LocaleUtils
					.getCurrentLocale(), "transform.xml"));
		} catch (TransformerException e2) {
			log.error(messages.getMessage(LocaleUtils.getCurrentLocale(),
					"transform.xml"));
			throw new WbBaseRuntimeException(messages.getMessage(LocaleUtils
					.getCurrentLocale(), "transform.xml"));
		}
	}
}
