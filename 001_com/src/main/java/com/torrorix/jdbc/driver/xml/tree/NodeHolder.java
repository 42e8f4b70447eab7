/*
 * Pairs one TreeNode with a HashMap of children; getChildren returns that same map, so callers'
 * edits change the holder's state.
 */
package com.torrorix.jdbc.driver.xml.tree;

import java.util.HashMap;
import java.util.Map;

public class NodeHolder
{
	private TreeNode node=null;
	
	public NodeHolder(TreeNode a_node)
	{
		super();
		setNode(a_node);
	}
	
	private Map children = new HashMap();

	public TreeNode getNode()
	{
		return this.node;
	}
	public Map getChildren()
	{
		return children;
	}
	private void setNode(TreeNode a_node)
	{
		this.node = a_node;
	}
	private void setChildren(Map a_children)
	{
		this.children = a_children;
	}
}
