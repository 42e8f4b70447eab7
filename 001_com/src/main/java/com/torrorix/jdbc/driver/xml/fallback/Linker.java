/*
 * Collects definitions, references, links and pending property and attribute targets during a
 * parse, then joins them in linkAll once the whole tree exists. Links are stored as node names and
 * resolved against the forest root, which fills each reference's node collection. Definition
 * bindings are then copied onto items registered as properties, and each reference's resolved
 * nodes are added to items registered as attributes. linkAll must run after all add calls, and its
 * third step relies on the first. Any failed lookup or join aborts with a SAXException.
 */
package com.torrorix.jdbc.driver.xml.fallback;

import com.torrorix.jdbc.driver.xml.XmlDriverException;
import com.torrorix.jdbc.driver.xml.tree.NodeBinding;
import com.torrorix.jdbc.driver.xml.tree.Container;
import com.torrorix.jdbc.driver.xml.tree.DelegatingContainer;
import com.torrorix.jdbc.driver.xml.tree.TreeNode;
import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.jdbc.driver.xml.error.XmlCompareException;
import com.torrorix.jdbc.driver.xml.error.XmlFormatException;
import com.torrorix.jdbc.driver.xml.error.XmlMismatchException;
import com.torrorix.jdbc.driver.xml.error.XmlNodeException;
import com.torrorix.jdbc.driver.xml.error.XmlParseException;
import com.torrorix.jdbc.driver.xml.model.node.NodeModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

public class Linker {
  private Collection elements = new ArrayList();
  
  private Collection references = new ArrayList();
  
  /**
   * Reference name to the names of nodes linked to it; a name may occur more than once.
   */
  private Map linkTargets = new HashMap();
  
  /**
   * Definition name to items (tree nodes or delegating containers) that receive that definition's
   * bindings in linkAll.
   */
  private Map properties = new HashMap();
  
  /**
   * Reference name to items that receive that reference's resolved nodes in linkAll.
   */
  private Map attributes = new HashMap();
  
  public void addElement(Definition element) {
    this.elements.add(element);
  }
  
  public void addReference(Reference2 reference) {
    this.references.add(reference);
  }
  
  /**
   * Lists are created on first use and keep every call, duplicates included, in order.
   */
  public void addAttribute(QualifiedName name, Object property) {
    List attributesVector = (List)this.attributes.get(name);
    if (attributesVector == null) {
      attributesVector = new ArrayList();
      this.attributes.put(name, attributesVector);
    } 
    attributesVector.add(property);
  }
  
  /**
   * Only the node's name is kept and looked up again in linkAll, so linking the same node twice to
   * reference R gives R two lookups and two add calls.
   */
  public void addLink(TreeNode node, Reference2 reference) {
    List linkVector = (List)this.linkTargets.get(reference.getName());
    if (linkVector == null) {
      linkVector = new ArrayList();
      this.linkTargets.put(reference.getName(), linkVector);
    } 
    linkVector.add(node.getName());
  }
  
  public void addProperty(QualifiedName name, Object property) {
    List propertyVector = (List)this.properties.get(name);
    if (propertyVector == null) {
      propertyVector = new ArrayList();
      this.properties.put(name, propertyVector);
    } 
    propertyVector.add(property);
  }
  
  public void linkAll(NodeModel forest) throws SAXException {
    // Resolve every linked name to its node in the tree.
    for (Iterator elementLoop = this.references.iterator(); elementLoop.hasNext(); ) {
      Reference2 reference = (Reference2)elementLoop.next();
      List nodeVector = (List)this.linkTargets.get(reference.getName());
      // References with no recorded links keep their node collection untouched.
      if (nodeVector != null) {
        for (Iterator targetsLoop = nodeVector.iterator(); targetsLoop.hasNext(); ) {
          QualifiedName targetName = (QualifiedName)targetsLoop.next();
          try {
            // Searches from the forest root each time and appends the found node to the
            // reference's own node collection.
            reference.getNodes().add(forest
                .getRoot().findNodeByName(targetName));
          } catch (XmlNodeException e) {
            throw new SAXException(new StringBuffer().append(decode("")).append(targetName
                  .getNamespace()).append(decode("")).append(reference
                  .getName()).append(decode("")).toString());
          } catch (XmlParseException e) {
            throw new SAXException(new StringBuffer().append(decode("")).append(targetName
                  .getLocalName()).append(decode("")).append(targetName
                  .getNamespace()).append(decode("")).append(reference
                  .getName()).append(decode("")).toString());
          } catch (XmlFormatException e) {
            throw new SAXException(new StringBuffer().append(decode("")).append(targetName
                  .getNamespace()).append(decode("")).append(reference
                  .getName()).append(decode("")).toString());
          } 
        } 
      } 
    } 
    // HashMap key order is unspecified, so which missing name is reported first can vary between
    // runs.
    for (Iterator propertyLoop = this.properties.keySet().iterator(); propertyLoop.hasNext(); ) {
      QualifiedName name = (QualifiedName)propertyLoop.next();
      String localName = name.getLocalName();
      Definition element = null;
      for (Iterator elementLoop = this.elements.iterator(); elementLoop.hasNext(); ) {
        Definition candidateElement = (Definition)elementLoop.next();
        // The first definition in insertion order whose name equals the key, or equals its local
        // name string, wins.
        if (candidateElement.getName().equals(name) || candidateElement
          .getName().equals(localName)) {
          element = candidateElement;
          break;
        } 
      } 
      // A property name with no definition fails the whole link step.
      if (element == null)
        throw new SAXException(new StringBuffer().append(decode("")).append(name).append(decode("")).toString()); 
      List propertyVector = (List)this.properties.get(name);
      for (Iterator vectorLoop = propertyVector.iterator(); vectorLoop.hasNext(); ) {
        Object item = vectorLoop.next();
        try {
          if (item instanceof TreeNode) {
            TreeNode node = (TreeNode)item;
            // Every binding of the definition goes to the node, so a definition with bindings x
            // and y adds both in that order.
            NodeBinding[] bindings = element.getBindings();
            for (int index = 0; index < bindings.length; index++)
              node.addBinding(bindings[index]); 
            continue;
          } 
          // Delegating containers get the same bindings through addElement; items of any other
          // type are passed over without error.
          if (item instanceof DelegatingContainer) {
            Container delegate = (DelegatingContainer)item;
            NodeBinding[] bindings = element.getBindings();
            for (int index = 0; index < bindings.length; index++)
              delegate.addElement(bindings[index]); 
            continue;
          } 
        } catch (XmlMismatchException e) {
          throw new SAXException(new StringBuffer().append(decode("")).append(e.getMessage()).toString());
        } catch (XmlDriverException e) {
          throw new SAXException(new StringBuffer().append(decode("")).append(e.getMessage()).toString());
        } 
      } 
    } 
    // Runs after the first loop, so each reference's node collection is already filled from its
    // links.
    for (Iterator attributeLoop = this.attributes.keySet().iterator(); attributeLoop.hasNext(); ) {
      QualifiedName attributeKey = (QualifiedName)attributeLoop.next();
      String localName = attributeKey.getLocalName();
      Reference2 reference = null;
      for (Iterator elementLoop = this.references.iterator(); elementLoop.hasNext(); ) {
        Reference2 candidateElement = (Reference2)elementLoop.next();
        // Matches by full name or by local name alone, so a key in another namespace can still
        // pick the first reference with the same local name.
        if (candidateElement.getName().equals(attributeKey) || candidateElement
          .getName().getLocalName().equals(localName)) {
          reference = candidateElement;
          break;
        } 
      } 
      if (reference == null)
        throw new SAXException(new StringBuffer().append(decode("")).append(attributeKey).append(decode("")).toString()); 
      List propertyVector = (List)this.attributes.get(attributeKey);
      for (Iterator vectorLoop = propertyVector.iterator(); vectorLoop.hasNext(); ) {
        Object item = vectorLoop.next();
        try {
          if (item instanceof TreeNode) {
            TreeNode node = (TreeNode)item;
            // Every node in the reference's collection is added; an empty collection adds nothing.
            for (Iterator referenceLoop = reference.getNodes().iterator(); referenceLoop.hasNext(); ) {
              TreeNode referencedNode = (TreeNode)referenceLoop.next();
              node.addNode(referencedNode);
            } 
            continue;
          } 
          if (item instanceof DelegatingContainer) {
            DelegatingContainer delegate = (DelegatingContainer)item;
            for (Iterator referenceLoop = reference.getNodes().iterator(); referenceLoop.hasNext(); ) {
              TreeNode referencedNode = (TreeNode)referenceLoop.next();
              delegate.addNode(referencedNode);
            } 
          } 
        } catch (XmlCompareException e) {
          // Compare and driver errors are rewrapped as SAXException with their message.
          throw new SAXException(new StringBuffer().append(decode("")).append(e.getMessage()).toString());
        } catch (XmlDriverException e) {
          throw new SAXException(new StringBuffer().append(decode("")).append(e.getMessage()).toString());
        } 
      } 
    } 
  }
  
  // Decodes an encoded string literal with a rotating XOR key.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int size = chars.length;
    for (int i = 0; i < size; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 67;
          break;
        case 1:
          key = 98;
          break;
        case 2:
          key = 94;
          break;
        case 3:
          key = 70;
          break;
        default:
          key = 113;
          break;
      } 
      chars[i] = (char)(chars[i] ^ key);
    } 
    return new String(chars);
  }
}
