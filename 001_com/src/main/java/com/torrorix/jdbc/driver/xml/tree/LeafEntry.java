/*
 * Node entry that always reports itself valid, whatever node it wraps.
 */
package com.torrorix.jdbc.driver.xml.tree;

public class LeafEntry  extends NodeEntry
{
	public LeafEntry(TreeNode a_node)
	{
		super(a_node);
	}
	public boolean isValid()
	{
		return true;
	}
}
