/*
 * Reads beans in order and builds a nested tree in which a longer node id than the current node's
 * marks a child. It then returns the root's branches as a JSON array string. Array beans are read
 * through ArrayNode, other beans through PropertyNode.
 */
package net.privatra.web.taglib.grid.flex.support.tree;

import java.util.Iterator;

import net.privatra.web.taglib.seltree.ArrayNode;
import net.privatra.web.taglib.seltree.IHandleNode;
import net.privatra.web.taglib.seltree.PropertyNode;

import org.json.JSONException;

public class SortCollectionTreeGridToJSON implements TreeGridToJSON{
	protected String rootId = "-1";
	public SortCollectionTreeGridToJSON(){
		super();
	}

	public String toJSONString(String property, Iterator collection) {

		
		TreeGridNode root = new TreeGridNode(rootId);
		TreeGridNode curNode = root;
		IHandleNode handleNode;
		Object bean;
		while (collection.hasNext()) {
			bean = collection.next();
			if (bean.getClass().isArray())
				handleNode = new ArrayNode();
			else
				handleNode = new PropertyNode();

			if (property != null) {
				String nodeIdValue = handleNode.handleNode(bean, property);
				nodeIdValue = nodeIdValue == null ? "" : nodeIdValue;
				int len = nodeIdValue.length();
				// Climbs until it reaches the root or a node with a shorter id: for ids "01",
				// "0101", "02", the third climbs from "0101" past "01" to the root.
				while (!curNode.getNodeId().equalsIgnoreCase(rootId)
						&& curNode.getNodeId().length() >= len) {
					curNode = curNode.getParentNode();
				}

				// The receiver is evaluated before the assignment, so the new node is added under
				// the old cursor and then becomes the cursor.
				curNode.addChild(curNode = new TreeGridNode(nodeIdValue));
			}
		}
		try {
			return root.toJSONObject().getJSONArray("branch").toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
}
}
