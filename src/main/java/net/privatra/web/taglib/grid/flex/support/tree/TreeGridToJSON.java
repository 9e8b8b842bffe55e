/*
 * Contract for turning an iterator of beans into a tree grid JSON string, keyed by a node id
 * property.
 */
package net.privatra.web.taglib.grid.flex.support.tree;

import java.util.Iterator;

public interface TreeGridToJSON {
	public String toJSONString(String nodeId,Iterator collIterator);
}
