/*
 * Builds a NodeTree step by step as the model is read, so that names may be used before they are
 * declared. Three maps, keyed by QualifiedName, hold lists of waiters: link and attach add to them
 * when a lookup fails. insert drains the waiters of a node, and remove drains the waiters of a
 * type once its container is registered. getEntries should run after reading, since it reports
 * whatever is still waiting and each item left without a registry.
 */
package com.torrorix.jdbc.driver.xml.fallback;

import com.torrorix.jdbc.driver.xml.XmlDriverException;
import com.torrorix.jdbc.driver.xml.catalog.Named;
import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.jdbc.driver.xml.error.XmlCompareException;
import com.torrorix.jdbc.driver.xml.error.XmlFormatException;
import com.torrorix.jdbc.driver.xml.error.XmlNodeException;
import com.torrorix.jdbc.driver.xml.error.XmlParseException;
import com.torrorix.jdbc.driver.xml.error.XmlStateException;
import com.torrorix.jdbc.driver.xml.error.XmlTypeException;
import com.torrorix.jdbc.driver.xml.error.XmlValueException;
import com.torrorix.jdbc.driver.xml.model.node.Node;
import com.torrorix.jdbc.driver.xml.model.node.NodeModel;
import com.torrorix.jdbc.driver.xml.tree.ElementContainer;
import com.torrorix.jdbc.driver.xml.tree.IndexedContainer;
import com.torrorix.jdbc.driver.xml.tree.NodeBinding;
import com.torrorix.jdbc.driver.xml.tree.NodeRegistry;
import com.torrorix.jdbc.driver.xml.tree.NodeTree;
import com.torrorix.jdbc.driver.xml.tree.TreeNode;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the node tree of a model file as it is read: a node, container or type named before it is
 * declared is kept pending and joined when the declaration comes.
 */
public class ReferenceTracker implements NodeModel
{
  private NodeTree tree;
  /**
   * pendingNodes maps a missing child to the names of the nodes that want it. pendingContainers
   * maps it to the registries that want it. pendingTypes maps a missing type to the objects that
   * need it.
   */
  private Map pendingTypes = new HashMap(), pendingNodes = new HashMap(), pendingContainers = new HashMap();

  public ReferenceTracker(NodeTree tree)
  {
    this.tree = tree;
  }

  public NodeTree getRoot()
  {
    return tree;
  }

  /**
   * The source must already be in the tree; a failed source lookup is not caught and propagates.
   * Only a missing target is deferred. For example, link(a, b) before b exists leaves {b: [a]},
   * and insert of b later adds b to a.
   */
  public void link(QualifiedName source, QualifiedName target)
    throws XmlNodeException, XmlParseException, XmlFormatException, XmlCompareException, XmlDriverException
  {
    TreeNode node = tree.findNodeByName(source);
    try {
      node.addNode(tree.findNodeByName(target));
    } catch (XmlNodeException e) {
      defer(pendingNodes, target, source);
    } catch (XmlParseException e) {
      defer(pendingNodes, target, source);
    }
  }

  /**
   * Only a NodeRegistry can take an element. Any other container fails at once instead of being
   * deferred.
   */
  public void attach(ElementContainer container, QualifiedName name)
    throws XmlParseException, XmlFormatException, XmlDriverException, XmlCompareException, XmlTypeException
  {
    if (!(container instanceof NodeRegistry))
      throw new XmlDriverException("Cannot add element " + name + " to type " + container.getLocalName() + " because it doesn't handle references");
    try {
      ((NodeRegistry) container).addNode(tree.findNodeByName(name));
    } catch (XmlNodeException e) {
      defer(pendingContainers, name, container);
    } catch (XmlParseException e) {
      defer(pendingContainers, name, container);
    }
  }

  /**
   * The list is created on first use of a key. A waiter added twice is kept twice and served
   * twice.
   */
  private static void defer(Map pending, QualifiedName key, Object waiting)
  {
    if (!pending.containsKey(key))
      pending.put(key, new ArrayList());
    ((List) pending.get(key)).add(waiting);
  }

  /**
   * The order of steps is: serve the nodes waiting for this node, then the registries, then check
   * the type, then register the node.
   */
  public void insert(TreeNode node, QualifiedName typeName)
    throws XmlValueException, XmlParseException, XmlFormatException, XmlDriverException, XmlCompareException
  {
    QualifiedName name = node.getName();
    // A type in the XML Schema namespace is built in and never waited for.
    if (typeName != null && typeName.getNamespace().equals("http://www.w3.org/2001/XMLSchema"))
      typeName = null;
    List waiting = (List) pendingNodes.remove(name);
    for (Iterator i = waiting == null ? new ArrayList().iterator() : waiting.iterator(); i.hasNext(); ) {
      try {
        // A waiting source name that is no longer in the tree becomes an unchecked
        // NestedRuntimeException.
        tree.findNodeByName((QualifiedName) i.next()).addNode(node);
      } catch (XmlNodeException e) {
        throw new NestedRuntimeException("One pending element was not found: " + e.getMessage());
      }
    }
    waiting = (List) pendingContainers.remove(name);
    for (Iterator i = waiting == null ? new ArrayList().iterator() : waiting.iterator(); i.hasNext(); )
      ((NodeRegistry) i.next()).addNode(node);
    // If the type's container is not yet registered, the node waits in pendingTypes until remove
    // registers it.
    if (typeName != null) {
      try {
        tree.findContainerByName(typeName);
      } catch (XmlTypeException e) {
        update(node, typeName);
      } catch (XmlParseException e) {
        update(node, typeName);
      }
    }
    try {
      // A second insert of the same node does not fail: XmlValueException is taken to mean it is
      // already registered.
      tree.registerNode(node);
    } catch (XmlValueException e) {
      // already registered
    }
  }

  /**
   * Any object may wait. remove later decides by its class how to apply the type.
   */
  public void update(Object waiting, QualifiedName typeName)
  {
    defer(pendingTypes, typeName, waiting);
  }

  /**
   * The container is registered before its waiters are served. Waiters are keyed by the
   * container's namespace and local name.
   */
  public void remove(ElementContainer container) throws XmlStateException, XmlParseException, XmlDriverException
  {
    tree.registerContainer(container);
    List waiting = (List) pendingTypes.remove(new QualifiedName(container.getNamespace(), container.getLocalName()));
    for (Iterator i = waiting == null ? new ArrayList().iterator() : waiting.iterator(); i.hasNext(); ) {
      Object o = i.next();
      // A TreeNode takes the container as its registry. A NodeBinding takes it as its owner, and
      // an IndexedContainer copies its index; both need an IndexedContainer. Any other pair
      // throws. Because the list is already removed, the waiters after the failing one are
      // dropped.
      if (o instanceof TreeNode)
        ((TreeNode) o).setRegistry(container);
      else if (o instanceof NodeBinding && container instanceof IndexedContainer)
        ((NodeBinding) o).setOwner((IndexedContainer) container);
      else if (o instanceof IndexedContainer && container instanceof IndexedContainer)
        ((IndexedContainer) o).setIndex(((IndexedContainer) container).getIndex());
      else
        throw new XmlDriverException("The object of type " + o.getClass().getName() + " can't take type " + container.getLocalName());
    }
  }

  /**
   * One entry is made per missing name, not per waiter. Each tree item without a registry also
   * adds an entry; every item is cast to TreeNode. The result is null when there is nothing to
   * report.
   */
  public Node[] getEntries()
  {
    List list = new ArrayList();
    for (Iterator i = pendingNodes.keySet().iterator(); i.hasNext(); )
      list.add(new Node(2, "Element " + i.next() + " is missing but is referenced"));
    for (Iterator i = pendingContainers.keySet().iterator(); i.hasNext(); )
      list.add(new Node(2, "Element " + i.next() + " is missing but is referenced"));
    for (Iterator i = pendingTypes.keySet().iterator(); i.hasNext(); )
      list.add(new Node(2, "Type " + i.next() + " is missing but is needed"));
    Named[] nodes = tree.getAllItems();
    for (int i = 0; i < nodes.length; i++)
      if (((TreeNode) nodes[i]).getRegistry() == null)
        list.add(new Node(2, "Element " + nodes[i].getLocalName() + " has no type"));
    return list.size() == 0 ? null : (Node[]) list.toArray(new Node[list.size()]);
  }
}
