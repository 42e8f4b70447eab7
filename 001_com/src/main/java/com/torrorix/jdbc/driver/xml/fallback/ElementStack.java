/*
 * Keeps a mixed stack of parse items (tree nodes, containers, bindings, definitions, references
 * and Cardinality markers) in push order, with the top at the end of the list. Callers push and
 * pop items as they go. peekElement finds the nearest element-like item beneath any markers, and
 * getCardinality reads a Cardinality only when it is on top. buildName walks down from the top to
 * form a qualified name, and only pop removes items.
 */
package com.torrorix.jdbc.driver.xml.fallback;

import com.torrorix.jdbc.driver.xml.tree.NodeBinding;
import com.torrorix.jdbc.driver.xml.tree.ElementContainer;
import com.torrorix.jdbc.driver.xml.tree.TreeNode;
import com.torrorix.jdbc.driver.xml.catalog.Named;
import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.jdbc.driver.xml.catalog.Registry;
import com.torrorix.jdbc.driver.xml.error.XmlParseException;

import java.util.ArrayList;
import java.util.List;

public class ElementStack {
  private List items = new ArrayList();
  
  /**
   * Scans from the top down without removing anything, so a Cardinality pushed above a node is
   * skipped; an empty stack, or one holding none of the five listed kinds, throws
   * NoElementException.
   */
  public Object peekElement() throws NoElementException {
    for (int index = this.items.size() - 1; index >= 0; index--) {
      Object candidate = this.items.get(index);
      if (candidate instanceof TreeNode || candidate instanceof ElementContainer || candidate instanceof NodeBinding || candidate instanceof Definition || candidate instanceof Reference2)
        return candidate; 
    } 
    throw new NoElementException(decode(""));
  }
  
  /**
   * Turns peekElement's exception into false, so it never throws.
   */
  public boolean hasElement() {
    try {
      peekElement();
    } catch (NoElementException e) {
      return false;
    } 
    return true;
  }
  
  /**
   * Looks only at the very top; a Cardinality lower down is ignored, and a new (1,1) is returned
   * otherwise.
   */
  public Cardinality getCardinality() {
    if (this.items.size() > 0 && this.items.get(this.items.size() - 1) instanceof Cardinality)
      return (Cardinality)this.items.get(this.items.size() - 1); 
    return new Cardinality(1, 1);
  }
  
  public void push(Object item) {
    this.items.add(item);
  }
  
  public Object pop() throws NoElementException {
    if (this.items.size() > 0)
      return this.items.remove(this.items.size() - 1); 
    throw new NoElementException(decode(""));
  }
  
  // Bindings on top of the stack set the name; the first other named item below prefixes its local name, gives its namespace and ends the walk.
  public QualifiedName buildName(Registry database) throws NoElementException, XmlParseException {
    String namespace = null;
    String local = null;
    for (int index = this.items.size() - 1; index >= 0; index--) {
      Object item = this.items.get(index);
      // Items that are not Named are skipped; each binding seen overwrites the name taken from the
      // binding above it.
      if (item instanceof Named) {
        Named candidate = (Named)item;
        if (item instanceof NodeBinding) {
          NodeBinding binding = (NodeBinding)item;
          namespace = binding.getNamespace();
          local = binding.getLocalName();
          continue;
        } 
        // For stack [Named a in namespace X, binding b in namespace Y] this yields local name ab
        // in namespace X.
        local = new StringBuffer().append(candidate.getLocalName()).append((local == null) ? "" : local.toString()).toString();
        namespace = candidate.getNamespace();
        break;
      } 
    } 
    if (namespace == null)
      throw new NoElementException(decode("")); 
    return new QualifiedName(namespace, local);
  }
  
  // Decodes an encoded string literal with a rotating XOR key.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    for (int i = 0; i < length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 21;
          break;
        case 1:
          key = 92;
          break;
        case 2:
          key = 48;
          break;
        case 3:
          key = 49;
          break;
        default:
          key = 52;
          break;
      } 
      chars[i] = (char)(chars[i] ^ key);
    } 
    return new String(chars);
  }
}
