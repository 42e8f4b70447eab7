package com.torrorix.jdbc.driver.xml.tree;

import com.torrorix.jdbc.driver.xml.XmlDriverException;
import com.torrorix.jdbc.driver.xml.catalog.Named;
import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.jdbc.driver.xml.error.XmlCompareException;
import com.torrorix.jdbc.driver.xml.error.XmlNodeException;

/** INTERFACE NodeRegistry
 * A named collection of nodes keyed by their qualified names.
 */
// ** ABSTRACT TYPE NodeRegistry ****************************************************
public interface NodeRegistry extends Named
{

	public TreeNode[] getNodes();
	public QualifiedName[] getNodeNames();
	// ** ACCESSORS *** ABSTRACT TYPE NodeRegistry ***********************
	public TreeNode getNode(String a_namespace, String a_name) throws XmlNodeException;
	
	public TreeNode getNode(QualifiedName a_name) throws XmlNodeException;
	
	// ** MUTATORS *** ABSTRACT TYPE NodeRegistry            ***********************
	public void addNode(TreeNode a_node) throws XmlCompareException, XmlDriverException;

	// ** TESTERS *** ABSTRACT TYPE NodeRegistry             ***********************
	public boolean containsNode(TreeNode a_name_2);
	public boolean containsNodeName(QualifiedName a_name);

}
