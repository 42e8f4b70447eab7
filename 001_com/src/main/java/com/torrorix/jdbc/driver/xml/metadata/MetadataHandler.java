/*
 * Defines a schema session that handles node trees, subscribes node holders, serves registry
 * requests, resets and flushes, takes a property map and exposes a root NodeTree.
 * AbstractMetadataHandler supplies the property map and root storage, leaving the other operations
 * to its subclasses.
 */
package com.torrorix.jdbc.driver.xml.metadata;

import com.torrorix.jdbc.driver.xml.tree.NodeHolder;
import com.torrorix.jdbc.driver.xml.tree.NodeTree;
import com.torrorix.jdbc.driver.xml.catalog.Registry;
import com.torrorix.xmlfifth.model.InvalidNodeException;
import com.torrorix.xmlfifth.model.NodeVisitor;
import com.torrorix.xmlfifth.schema.ContextException;
import com.torrorix.xmlfifth.schema.SchemaSession;

import java.sql.SQLException;
import java.util.Map;

public interface MetadataHandler extends SchemaSession
{
  void handleNode(NodeTree pRootNode,NodeVisitor root) throws ContextException,InvalidNodeException,com.torrorix.jdbc.driver.xml.XmlDriverException;

  void subscribe(NodeHolder pRootNode)
  throws SQLException,XmlDriverException;

  void handleRequest(Registry pRegistry)
  throws SQLException;

  void reset2() throws SQLException,XmlDriverException;

  void flush2() throws SQLException;

  void setProperties(Map pMap);

  NodeTree getRoot2();
}
