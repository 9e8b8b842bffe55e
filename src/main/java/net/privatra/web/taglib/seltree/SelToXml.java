/*
 * Contract for serializers that turn an iterator of beans and a SelNodeInfo into TreeNode XML,
 * together with the element and attribute names they write.
 */
package net.privatra.web.taglib.seltree;

import java.util.Iterator;

public interface SelToXml {
	public static final String CHECKDATA = "CheckData";

	public static final String HREF = "Href";
	
	
	public static final String ISCHECKED = "IsChecked";
	public static final String NODEID = "NodeId";
	public static final String NODEIMGSRC = "NodeImgSrc";
	public static final String NODEVALUE = "NodeValue";
	public static final String NODEXMLSRC = "NodeXMLSrc";	
	
	/**
	 * Unlike its neighbours this name starts in lower case, and readers of the XML see it exactly
	 * as spelled.
	 */
	public static final String TITLESTYLE = "titleStyle";		
	
	public static final String PERIMG = "PerImg";
	public static final String RADIODATA = "RadioData";
	public static final String READONLY = "ReadOnly";
	public static final String TARGET = "Target";
	public static final String TITLE = "Title";
	public static final String TREENODE = "TreeNode";
	public static final String CAPTION = "Caption";
	public static final String TOOLTIP = "ToolTip";

    public String toXml(SelNodeInfo ni, Iterator iter);
}
