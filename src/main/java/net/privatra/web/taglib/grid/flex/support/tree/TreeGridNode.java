/*
 * A tree node holding an id, a parent link and an ordered child list. toJSONObject renders it
 * recursively as an object with "nodeId" and a "branch" array of its children's objects.
 */
package net.privatra.web.taglib.grid.flex.support.tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreeGridNode {
	
	private String nodeId = "";
	
	private TreeGridNode parentNode = null;

	public TreeGridNode(String nodeId){
		setNodeId(nodeId);
	}
	private List brach = new ArrayList();

	/**
	 * Also sets the child's parent link, which the JSON builder follows when climbing back up; a
	 * node added twice is listed twice.
	 */
	public void addChild(TreeGridNode node){
		getBrach().add(node);
		node.setParentNode(this);
	}

	public JSONObject toJSONObject(){
		JSONObject result = new JSONObject();
		try {
			result.put("nodeId", getNodeId());
			Iterator children = getBrach().iterator();
			JSONArray branch = new JSONArray();
			while (children.hasNext()) {
				TreeGridNode node = (TreeGridNode)children.next();
				branch.put( node.toJSONObject());
			}
			result.put("branch",branch);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return result;
	}
	
	public List getBrach() {
		return brach;
	}

	public void setBrach(List brach) {
		this.brach = brach;
	}
	public String getNodeId() {
		return nodeId;
	}
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	public TreeGridNode getParentNode() {
		return parentNode;
	}
	public void setParentNode(TreeGridNode parentNode) {
		this.parentNode = parentNode;
	}
}
