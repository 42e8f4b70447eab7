package com.torrorix.jdbc.driver.xml.tree;

import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.jdbc.driver.xml.error.XmlCompareException;
import com.torrorix.jdbc.driver.xml.error.XmlNodeException;

import java.util.HashMap;
import java.util.Map;

/** IMPLEMENTATION NodeRegistry
 * A named node registry backed by a hash map; the first node added under a key is kept.
 *
 */ 
public class MapNodeRegistry extends QualifiedName implements NodeRegistry
{
	private Map nodes  = new HashMap();	// *** NODES by QualifiedName['s]
		
	// *** CONSTRUCTOR MapNodeRegistry *** 
	public MapNodeRegistry(String a_namespace, String a_name)
	{
		super(a_namespace, a_name);
	}

	// *** CONSTRUCTOR MapNodeRegistry ***
	public MapNodeRegistry(QualifiedName a_name)
	{
		this(a_name.getNamespace(), a_name.getLocalName());
	}

	// *** ACCESSOR getNode *** IMPLEMENTATION NodeRegistry interface ***
	public TreeNode getNode(String a_namespace, String a_name) throws XmlNodeException
	{
		TreeNode result = (TreeNode)nodes.get(new QualifiedName(a_namespace, a_name));
		if (null == result) throw new XmlNodeException(new QualifiedName(a_namespace, a_name));
		return result;//~return
	}

	// *** ACCESSOR getNodes *** IMPLEMENTATION NodeRegistry interface ***
	public TreeNode[] getNodes()
	{
		return (TreeNode[])nodes.values().toArray(new TreeNode[nodes.values().size()]);
	}

	// *** ACCESSOR getKeys2 *** IMPLEMENTATION NodeRegistry interface ***
	public QualifiedName[] getNodeNames()
	{
		return (QualifiedName[])nodes.keySet().toArray(new QualifiedName[nodes.keySet().size()]);
	}
	
	// *** MUTATOR addNode *** IMPLEMENTATION NodeRegistry interface ***
	public void addNode(TreeNode a_node) throws XmlCompareException
	{ 
		QualifiedName key = a_node.getName();	
		if (nodes.containsKey(key)) return;
		nodes.put(key, a_node);
	}

	// *** CONTAINS containsNode *** IMPLEMENTATION NodeRegistry interface ***
	public boolean containsNode(TreeNode a_node)
	{
		return containsNodeName(QualifiedName.copyOf(a_node));
	}

	// *** CONTAINS containsKey2 *** IMPLEMENTATION NodeRegistry interface ***
	public boolean containsNodeName(QualifiedName a_key)
	{
		return nodes.containsKey(a_key);
	}

	// *** ACCESSOR getNode *** IMPLEMENTATION NodeRegistry interface ***
	public TreeNode getNode(QualifiedName a_key) throws XmlNodeException
	{
		return getNode(a_key.getNamespace(), a_key.getLocalName());
	}
	
}
