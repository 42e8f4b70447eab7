/*
 * Interface over a model rooted at a NodeTree. It inserts tree nodes under qualified names, links
 * one qualified name to another, attaches and removes element containers, sets a value by name,
 * and lists its entries. Apart from getRoot, getEntries and update, each operation declares
 * several checked exceptions, and update declares none.
 */
package com.torrorix.jdbc.driver.xml.model.node;

import com.torrorix.jdbc.driver.xml.tree.ElementContainer;
import com.torrorix.jdbc.driver.xml.tree.NodeTree;
import com.torrorix.jdbc.driver.xml.tree.TreeNode;
import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.jdbc.driver.xml.error.XmlCompareException;
import com.torrorix.jdbc.driver.xml.error.XmlFormatException;
import com.torrorix.jdbc.driver.xml.error.XmlNodeException;
import com.torrorix.jdbc.driver.xml.error.XmlParseException;
import com.torrorix.jdbc.driver.xml.error.XmlStateException;
import com.torrorix.jdbc.driver.xml.error.XmlTypeException;
import com.torrorix.jdbc.driver.xml.error.XmlValueException;

public interface NodeModel {
   public NodeTree getRoot();
   public void insert(TreeNode node, QualifiedName name)
      throws XmlValueException, XmlParseException, XmlFormatException,
             com.torrorix.jdbc.driver.xml.XmlDriverException, XmlCompareException;
   /**
    * Both ends are qualified names, with the source given first.
    */
   public void link(QualifiedName source, QualifiedName target)
      throws XmlNodeException, XmlParseException, XmlFormatException,
             XmlCompareException, com.torrorix.jdbc.driver.xml.XmlDriverException;
   public void attach(ElementContainer container, QualifiedName name)
      throws XmlParseException, XmlFormatException, com.torrorix.jdbc.driver.xml.XmlDriverException,
             XmlCompareException, XmlTypeException;
   public void remove(ElementContainer container)
      throws XmlStateException, XmlParseException, com.torrorix.jdbc.driver.xml.XmlDriverException;
   public void update(Object value, QualifiedName name);
   /**
    * Entries come back as Node values, which can be filtered by type with TypeMatcher.
    */
   public Node[] getEntries();
}
