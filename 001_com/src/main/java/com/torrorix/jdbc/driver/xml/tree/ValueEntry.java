package com.torrorix.jdbc.driver.xml.tree;

public class ValueEntry extends NodeEntry
{
	public Binding2 value = null;
	public ValueEntry(TreeNode a_node, Binding2 a_value)
	{
		super(a_node);
		value = a_value;
	}
	public boolean isValid()
	{
		return false;
	}
}
