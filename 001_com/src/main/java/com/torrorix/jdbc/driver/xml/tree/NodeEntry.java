package com.torrorix.jdbc.driver.xml.tree;

import com.torrorix.xmlfifth.model.Validatable;

/** Node Entry 
 * Entry for a tree node; subclasses tell whether the entry is valid.
 */
public abstract class NodeEntry implements Validatable
{
	public TreeNode node=null;
	public NodeEntry(TreeNode a_node)
	{
		super();
		node = a_node;
	}
	public abstract boolean isValid();
}
