/*
 * Node entry paired with a NodeBinding value; isValid always returns false for it.
 */
package com.torrorix.jdbc.driver.xml.tree;

public class ValueEntry extends NodeEntry
{
	public NodeBinding value = null;
	public ValueEntry(TreeNode a_node, NodeBinding a_value)
	{
		super(a_node);
		value = a_value;
	}
	public boolean isValid()
	{
		return false;
	}
}
