/*
 * Contract for rendering an iterator of beans as nested tree grid XML, with the element and
 * attribute names its implementations share.
 */
package net.privatra.web.taglib.grid.flex.support.tree;

import java.util.Iterator;

public interface TreeGridToXml {
	final static String TREENODE = "TreeNode";
	final static String NODEID = "NodeId";

	public String toXml(String nodeId, Iterator collIterator);
}
