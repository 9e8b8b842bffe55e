/*
 * Writes a standalone XML tree document to the response from a collection found through the page
 * context. doStartTag emits the declaration and the opening Root at once, and doEndTag turns the
 * collection's items into TreeNode markup and then closes Root. The node attributes, read through
 * inherited getters apart from type, are handed to the converter as one SelNodeInfo.
 */
package net.privatra.web.taglib.seltree;

import java.util.Iterator;

import javax.servlet.jsp.JspException;

import net.privatra.web.taglib.util.Global;
import net.privatra.web.taglib.util.LocaleUtils;
import net.privatra.web.taglib.util.MessageResources;
import net.privatra.web.taglib.util.RequestUtils;
import net.privatra.web.taglib.util.ResponseUtils;
import net.privatra.web.taglib.util.StringBufferTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SelXmlNode extends SelNode
{
    private static Log log = LogFactory.getLog(SelXmlNode.class);
    private static MessageResources messages = MessageResources
	    .getMessageResources(
		    "net.privatra.web.taglib.util.LocalStrings");

    private String type;

    public int doEndTag() throws JspException
    {
	// The iterator is looked up by the collection attribute together with the configured
	// seltree.data key; a null result aborts the tag with a logged JspException naming the
	// collection.
	Iterator collIterator = RequestUtils.getIterator(pageContext,
		getCollection(), Global.getString("seltree.data"));
	if (collIterator == null)
	{
	    // 如果不存在名字为collection值的iterator的话，就抛出一个异常
	    JspException exception = new JspException(messages.getMessage(
		    LocaleUtils.getCurrentLocale(), "baseNode.iterator",
		    getCollection()));
	    log.error("baseNode.iterator:" + exception.toString());
	    throw exception;
	}
	// The converter consumes the iterator, and the fragment it returns goes out between the Root
	// tags.
	SelToXml toXml = new CollectionSelToXml();
	SelNodeInfo nodeInfo = new SelNodeInfo();
	nodeInfo.setType(getType());
	nodeInfo.setCaption(getCaption());
	nodeInfo.setCheckData(getCheckData());
	nodeInfo.setHref(getHref());
	nodeInfo.setTarget(getTarget());
	nodeInfo.setIsChecked(getIsChecked());
	nodeInfo.setIsReadOnly(getIsReadOnly());
	nodeInfo.setNodeId(getNodeId());
	nodeInfo.setNodeImgSrc(getNodeImgSrc());
	nodeInfo.setPerImgSrc(getPerImgSrc());
	nodeInfo.setNodeValue(getNodeValue());
	nodeInfo.setNodeXmlSrc(getNodeXmlSrc());
	nodeInfo.setTitleStyle(getTitleStyle());
	nodeInfo.setRadioData(getRadioData());
	nodeInfo.setTitle(getTitle());
	nodeInfo.setToolTip(getToolTip());
	String xml = toXml.toXml(nodeInfo, collIterator);
	ResponseUtils.write(pageContext, xml);
	ResponseUtils.write(pageContext, "</Root>");
	return EVAL_PAGE;
    }

    public int doStartTag() throws JspException
    {
	StringBufferTool results = new StringBufferTool(new StringBuffer());
	// Written directly rather than buffered, so this header precedes any other output of the tag.
	results.append("<?xml version=\"1.0\" encoding=\"gb2312\"?>");
	results.append("<Root>");
	ResponseUtils.write(pageContext, results.toString());
	return EVAL_BODY_BUFFERED;
    }

    public String getType()
    {
	return type;
    }

    public void setType(String value)
    {
	type = value;
    }
}
