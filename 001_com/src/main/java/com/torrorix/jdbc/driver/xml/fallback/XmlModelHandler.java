/*
 * Builds a NodeTree model from SAX events by keeping a stack of partly built objects (TreeNode,
 * DelegatingContainer, NodeBinding and Definition). Each start tag is dispatched on its local name
 * to a builder method that links the new object to the stack top and usually pushes it; endElement
 * pops them again, and a TreeNode whose pop leaves the stack empty becomes the model root.
 * References from entries to containers not yet declared are parked in pendingRefs and settled
 * when resolvePending registers the container. Group references are collected in namedLists and
 * filled from the matching top-level Definition at endDocument.
 */
package com.torrorix.jdbc.driver.xml.fallback;

import com.torrorix.jdbc.driver.xml.XmlDriverException;
import com.torrorix.jdbc.driver.xml.parse.ValueConverter;
import com.torrorix.jdbc.driver.xml.tree.NodeBinding;
import com.torrorix.jdbc.driver.xml.tree.Container;
import com.torrorix.jdbc.driver.xml.tree.DelegatingContainer;
import com.torrorix.jdbc.driver.xml.tree.ElementContainer;
import com.torrorix.jdbc.driver.xml.tree.IndexedContainer;
import com.torrorix.jdbc.driver.xml.tree.NodeTree;
import com.torrorix.jdbc.driver.xml.tree.TreeNode;
import com.torrorix.jdbc.driver.xml.catalog.Names;
import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.jdbc.driver.xml.catalog.Registry;
import com.torrorix.jdbc.driver.xml.catalog.StoreFactory;
import com.torrorix.jdbc.driver.xml.error.XmlCompareException;
import com.torrorix.jdbc.driver.xml.error.XmlDeclException;
import com.torrorix.jdbc.driver.xml.error.XmlFormatException;
import com.torrorix.jdbc.driver.xml.error.XmlMismatchException;
import com.torrorix.jdbc.driver.xml.error.XmlNodeException;
import com.torrorix.jdbc.driver.xml.error.XmlParseException;
import com.torrorix.jdbc.driver.xml.error.XmlResolveException;
import com.torrorix.jdbc.driver.xml.error.XmlSchemaException;
import com.torrorix.jdbc.driver.xml.error.XmlStateException;
import com.torrorix.jdbc.driver.xml.error.XmlTypeException;
import com.torrorix.jdbc.driver.xml.error.XmlValueException;
import com.torrorix.jdbc.driver.xml.model.node.NodeModel;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlModelHandler
  extends DefaultHandler
{
  /**
   * Objects under construction, innermost open element on top; each builder inspects the top with
   * instanceof to decide where to attach what it creates.
   */
  private Stack nodes = new Stack();
  /**
   * Maps the QualifiedName of a container not yet seen to the TreeNodes whose reference named it;
   * resolvePending removes entries, and any left at endDocument abort the parse.
   */
  private Map pendingRefs = new HashMap();
  /**
   * Maps a group alias, as written in the attribute, to the TreeNodes and DelegatingContainers
   * that named it; consumed at endDocument.
   */
  private Map namedLists = new HashMap();
  /**
   * Definitions opened at the top level, in document order; endDocument searches them by name and
   * takes the first match.
   */
  private Collection groups = new ArrayList();
  /**
   * The IndexedContainer read between createElement and its end tag; the index branch of
   * startElement sets its index, and the end tag hands that index to an enclosing NodeBinding and
   * clears the field.
   */
  public IndexedContainer currentElement;
  private NodeTree model;
  private ValueConverter factory;
  /**
   * Set by the last start tag branch and cleared by its end tag; beginEntry reads it to choose
   * default created and modified values.
   */
  private boolean inBody = false;
  private Registry namespaces;
  private StoreFactory uriResolver;
  private Names valueParser = new Names();
  private String fallbackName;

  /**
   * The model root is taken once here, so every node and container built later is registered into
   * that single NodeTree.
   */
  public XmlModelHandler(NodeModel paramSource, ValueConverter paramElementFactory, Registry paramNsHandler, StoreFactory paramStoreFactory, String paramString)
  {
    this.model = paramSource.getRoot();
    this.factory = paramElementFactory;
    this.namespaces = paramNsHandler;
    this.uriResolver = paramStoreFactory;
  }

  /**
   * Pops the stack in step with startElement; model exceptions raised while installing the root
   * are wrapped in SAXException so the parser stops with the cause attached.
   */
  public void endElement(String paramString1, String paramString2, String paramString3) throws SAXException {
    // When flowFlag is false each branch returns after its work; when it is true, control falls
    // through to the tests below it.
    boolean bool = Definition.flowFlag;
    if (paramString2.equals(decodeString("")))
    {
      TreeNode n = (TreeNode)this.nodes.pop();
      if (this.nodes.isEmpty())
        try {
          this.model.setRoot(n);
        } catch (XmlNodeException ne) {
          throw new SAXException(ne);
        } catch (XmlParseException pe) {
          throw new SAXException(pe);
        } catch (XmlFormatException fe) {
          throw new SAXException(fe);
        }
    }
    else
    {
      if (paramString2.equals(decodeString("")))
      {
        // Closes a list opened by beginList, which pushed a DelegatingContainer.
        DelegatingContainer container = (DelegatingContainer)this.nodes.pop();
        if (!bool)
          return;
      }
      if (paramString2.equals(decodeString("")))
      {
        // Closes a binding pushed by createNode.
        this.nodes.pop();
        if (!bool)
          return;
      }
      if (paramString2.equals(decodeString("")))
      {
        // Before the element is dropped, its index is passed to a NodeBinding on top, so a binding
        // opened by createNode records the index read inside it.
        if ((!this.nodes.isEmpty()) && ((this.nodes.peek() instanceof NodeBinding)))
        {
          ((NodeBinding)this.nodes.peek()).setIndex(this.currentElement.getIndex());
        }
        this.currentElement = null;
        if (!bool)
          return;
      }
      if (paramString2.equals(decodeString("")))
      {
        // A group end tag nested under a node or list pops nothing, because beginGroup pushes only
        // when the stack was empty and otherwise just records the alias.
        if (!(this.nodes.peek() instanceof Definition))
          return;
        this.nodes.pop();
        if (!bool)
          return;
      }
      if (paramString2.equals(decodeString("")))
      {
        // Leaving the body makes later entries default to created 0 and modified -1 again.
        this.inBody = false;
      }
    }
  }

  /**
   * Dispatches on the local name only, ignoring the namespace URI and qName; every checked
   * exception from the builders is wrapped in SAXException so the parser aborts with the cause
   * attached.
   */
  public void startElement(String paramString1, String paramString2, String paramString3, Attributes paramAttributes) throws SAXException {
    boolean bool = Definition.flowFlag;
    try {
      if (paramString2.equals(decodeString("")))
      {
        // Registers and aliases a default namespace store once; a resolve failure is raised as
        // NestedRuntimeException, which, being unchecked, bypasses the SAXException wrapping
        // below.
        if (!this.namespaces.hasAlias(""))
          try {
            this.namespaces.register(this.uriResolver.open(""));
            this.namespaces.alias("", "");
          } catch (XmlResolveException re) {
            throw new NestedRuntimeException(decodeString(""), re);
          }
      } else {
        if (paramString2.equals(decodeString("")))
        {
          beginEntry(paramAttributes);
          if (!bool) return;
        }
        if (paramString2.equals(decodeString("")))
        {
          beginList(paramAttributes);
          if (!bool) return;
        }
        if (paramString2.equals(decodeString("")))
        {
          createNode(paramAttributes);
          if (!bool) return;
        }
        if (paramString2.equals(decodeString("")))
        {
          beginGroup(paramAttributes);
          if (!bool) return;
        }
        if (paramString2.equals(decodeString("")))
        {
          createElement(paramAttributes);
          if (!bool) return;
        }
        if (paramString2.equals(decodeString("")))
        {
          // An index tag outside any element is ignored.
          if (this.currentElement == null)
            return;
          // parseFlag yields 1, 0, or -1 when the attribute is absent.
          this.currentElement.setIndex(parseFlag(paramAttributes.getValue(decodeString(""))));
          if (!bool) return;
        }
        if (paramString2.equals(decodeString("")))
        {
          finishCurrent();
          if (!bool) return;
        }
        if (paramString2.equals(decodeString("")))
        {
          this.inBody = true;
        }
      }
    }
    catch (XmlValueException ve)
    {
      throw new SAXException(ve);
    } catch (XmlParseException pe) {
      throw new SAXException(pe);
    } catch (XmlTypeException te) {
      throw new SAXException(te);
    } catch (XmlFormatException fe) {
      throw new SAXException(fe);
    } catch (XmlCompareException ce) {
      throw new SAXException(ce);
    } catch (XmlStateException se) {
      throw new SAXException(se);
    } catch (XmlMismatchException me) {
      throw new SAXException(me);
    } catch (XmlDriverException de) {
      throw new SAXException(de);
    } catch (SAXException e) {
      // A SAXException from a builder is wrapped once more, so its cause is reached through
      // getException of the outer one.
      throw new SAXException(e);
    } catch (XmlSchemaException nse) {
      throw new SAXException(nse);
    } catch (XmlDeclException xde)
    {
      throw new SAXException(xde);
    }
  }

  /**
   * Adds a binding made by TreeNode.createBinding with the owner's name and 0 to a TreeNode or
   * DelegatingContainer on top; other stack tops get nothing, and an empty stack is reported as
   * SAXException.
   */
  private void finishCurrent() throws SAXException, XmlMismatchException, XmlDriverException
  {
    if (this.nodes.isEmpty()) {
      throw new SAXException(decodeString(""));
    }
    Object peek = this.nodes.peek();
    if ((peek instanceof TreeNode))
    {
      TreeNode node = (TreeNode)peek;
      node.addBinding(TreeNode.createBinding(node.getName(), 0));
      if (!Definition.flowFlag)
        return;
    }
    if ((peek instanceof DelegatingContainer))
    {
      Container container = (DelegatingContainer)peek;
      container.addElement(TreeNode.createBinding(container.getName(), 0));
    }
  }

  /**
   * Starts a new currentElement without pushing it. At top level it is named from the attribute
   * and registered through resolvePending, which also settles waiting references; under a TreeNode
   * it takes the node's name and becomes the node's registry; under a NodeBinding it takes the
   * binding's qualified name, and only its index is later passed on in endElement.
   */
  private void createElement(Attributes paramAttributes)
    throws XmlStateException, XmlParseException, XmlSchemaException, XmlDeclException
  {
    boolean bool = Definition.flowFlag;
    if (this.nodes.isEmpty()) {
      this.currentElement = new IndexedContainer(Names.lookupQualified(this.namespaces, paramAttributes.getValue(decodeString(""))));
      resolvePending(this.currentElement);
      if (!bool) return;
    }
    Object peek = this.nodes.peek();
    if ((peek instanceof TreeNode))
    {
      TreeNode node = (TreeNode)peek;
      this.currentElement = new IndexedContainer(node.getName());
      node.setRegistry(this.currentElement);
      if (!bool) return;
    }
    if ((peek instanceof NodeBinding))
    {
      NodeBinding binding = (NodeBinding)peek;
      this.currentElement = new IndexedContainer(binding.getQualifiedName());
    }
  }

  /**
   * At top level opens a named Definition, keeps it in groups and pushes it so createNode can add
   * bindings to it. Inside a node or list it only records the stack top under the alias for
   * endDocument; any other top is rejected with a RuntimeException naming its class.
   */
  private void beginGroup(Attributes paramAttributes)
  {
    boolean bool = Definition.flowFlag;
    if (this.nodes.isEmpty()) {
      Definition definition = new Definition(paramAttributes.getValue(decodeString("")));
      this.groups.add(definition);
      this.nodes.push(definition);
      if (!bool) return;
    }
    String alias = paramAttributes.getValue(decodeString(""));
    Object peek = this.nodes.peek();
    if (((peek instanceof TreeNode)) || ((peek instanceof DelegatingContainer)))
    {
      // Nodes naming the same alias share one list; alias "g" named by nodeA and nodeB gives
      // [nodeA, nodeB], and both receive the group's bindings.
      List list = (List)this.namedLists.get(alias);
      if (list == null) {
        list = new ArrayList();
        this.namedLists.put(alias, list);
      }
      list.add(peek);
      if (!bool) return;
    }
    throw new RuntimeException(new StringBuffer().append(decodeString("")).append(peek.getClass().getName()).toString());
  }

  /**
   * Builds a NodeBinding, sets its depth and index, and attaches it to the stack top: a TreeNode
   * takes it as a binding, a DelegatingContainer as an element, a Definition as a group member.
   * The ValueConverter sets its value from another attribute only when such a parent exists; a
   * top-level binding is pushed with no value.
   */
  private void createNode(Attributes paramAttributes) throws SAXException, XmlMismatchException, XmlDriverException, XmlSchemaException, XmlDeclException {
    boolean bool = Definition.flowFlag;
    NodeBinding binding = new NodeBinding(Names.lookupQualified(this.namespaces, paramAttributes.getValue(decodeString(""))));

    String s = paramAttributes.getValue(decodeString(""));
    if (s != null) {
      // Depth is 1 only when the attribute matches its constant ignoring case; any other value, or
      // a missing attribute, gives 2.
      binding.setDepth(s.equalsIgnoreCase(decodeString("")) ? 1 : 2);
      if (bool) binding.setDepth(2);
    }
    else
    {
      binding.setDepth(2);
    }
    binding.setIndex(parseFlag(paramAttributes.getValue(decodeString(""))));
    // An empty stack gives null, which fails every instanceof test and leads to a plain push.
    Object peek = this.nodes.isEmpty() ? null : this.nodes.peek();
    if ((peek instanceof TreeNode))
    {
      ((TreeNode)peek).addBinding(binding);
      if (!bool) {
        binding.setValue(this.factory.convert(binding, paramAttributes.getValue(decodeString(""))));
        this.nodes.push(binding);
        return;
      }
    }
    if ((peek instanceof DelegatingContainer))
    {
      ((DelegatingContainer)peek).addElement(binding);
      if (!bool) {
        binding.setValue(this.factory.convert(binding, paramAttributes.getValue(decodeString(""))));
        this.nodes.push(binding);
        return;
      }
    }
    if ((peek instanceof Definition))
    {
      ((Definition)peek).addBinding(binding);
      if (!bool) {
        binding.setValue(this.factory.convert(binding, paramAttributes.getValue(decodeString(""))));
        this.nodes.push(binding);
        return;
      }
    }
    // Any stack top not matched above is rejected with its class name in the message.
    if (peek != null)
      throw new RuntimeException(new StringBuffer().append(decodeString("")).append(peek.getClass().getName()).toString());
    this.nodes.push(binding);
  }

  /**
   * Opens and pushes a DelegatingContainer; at top level it is named from the attribute and
   * registered via resolvePending, otherwise it takes the enclosing node's name and becomes that
   * node's registry, so the top must then be a TreeNode or the cast fails.
   */
  private void beginList(Attributes paramAttributes) throws XmlStateException, XmlSchemaException, XmlDeclException, XmlParseException
  {
    DelegatingContainer container;
    if (this.nodes.isEmpty()) {
      String str = paramAttributes.getValue(decodeString(""));
      container = new DelegatingContainer(Names.lookupQualified(this.namespaces, str));
      resolvePending(container);
      if (!Definition.flowFlag) {
        this.nodes.push(container);
        return;
      }
    }
    TreeNode nodeStack = (TreeNode)this.nodes.peek();

    container = new DelegatingContainer(nodeStack.getName());
    nodeStack.setRegistry(container);
    this.nodes.push(container);
  }

  /**
   * Creates and registers a TreeNode for an entry, fills its created and modified values, links
   * its reference container or queues it in pendingRefs, attaches it to an enclosing TreeNode or
   * DelegatingContainer, and pushes it.
   */
  private void beginEntry(Attributes paramAttributes) throws XmlValueException, XmlParseException, XmlTypeException, XmlFormatException, XmlCompareException, XmlDriverException, SAXException, XmlSchemaException, XmlDeclException
  {
    boolean bool = Definition.flowFlag;
    QualifiedName name = Names.lookupQualified(this.namespaces, paramAttributes.getValue(decodeString("")));

    TreeNode node = new TreeNode(name);
    this.model.registerNode(node);

    String birth = paramAttributes.getValue(decodeString(""));
    // Without the created attribute the value comes from inBody, 1 inside the body and 0 outside;
    // a present value must parse as an int, else NumberFormatException escapes unwrapped.
    if (paramAttributes.getIndex(decodeString("")) == -1) {
      node.setCreatedAt(this.inBody ? 1 : 0);
      if (bool) node.setCreatedAt(Integer.parseInt(birth));
    }
    else
    {
      node.setCreatedAt(Integer.parseInt(birth));
    }
    // Created 0, such as an entry outside the body with no created attribute, marks the node
    // hidden.
    node.setHidden(node.getCreatedAt() == 0L);

    modified:
    {
      // Modified defaults to 1 inside the body and -1 outside; an explicit value equal to the
      // constant is stored as -1, and any other must parse as an int.
      if (paramAttributes.getIndex(decodeString("")) == -1) {
        node.setModifiedAt(this.inBody ? 1 : -1);
        if (!bool) break modified;
      }
      String value = paramAttributes.getValue(decodeString(""));
      if (value.equals(decodeString(""))) {
        node.setModifiedAt(-1L);
        if (bool) node.setModifiedAt(Integer.parseInt(value));
      }
      else
      {
        node.setModifiedAt(Integer.parseInt(value));
      }
    }

    int ref = paramAttributes.getIndex(decodeString(""));
    references:
    {
      if (ref != -1)
      {
        String refValue = paramAttributes.getValue(ref);
        // Only the part after the first colon is used, so "ns:x" is looked up as "x".
        if (refValue.indexOf(58) != -1) {
          refValue = refValue.substring(refValue.indexOf(58) + 1);
        }
        ElementContainer reference;
        lookup:
        {
          // Two reserved values build an IndexedContainer named after the entry itself, with 0 or
          // 1 as second argument, instead of looking up a declared container.
          if (refValue.equals(decodeString("")))
          {
            reference = new IndexedContainer(name, 0);
            if (!bool) break lookup;
          }
          if (refValue.equals(decodeString("")))
          {
            reference = new IndexedContainer(name, 1);
            if (bool) reference = this.model.findContainerByName(Names.lookupQualified(this.namespaces, refValue));
          }
          else try {
            // An XmlTypeException from the lookup is treated like a null result, leaving the node
            // to wait for a later container.
            reference = this.model.findContainerByName(Names.lookupQualified(this.namespaces, refValue));
          } catch (XmlTypeException e) {
            // declared later in the file
            reference = null;
          }
        }

        // Unresolved references are kept until the referenced element is read
        if (reference == null) {
          // Keyed by the qualified name of the stripped value; resolvePending looks up the key it
          // builds from a registered container's namespace and local name.
          List pendings = (List)this.pendingRefs.get(Names.lookupQualified(this.namespaces, refValue));
          if (pendings == null) {
            pendings = new ArrayList();
            this.pendingRefs.put(Names.lookupQualified(this.namespaces, refValue), pendings);
          }
          pendings.add(node);
          if (!bool) break references;
        }

        node.setRegistry(reference);
      }
    }
    // A top-level entry has no parent to join and is simply pushed; endElement later installs it
    // as the model root.
    if (!this.nodes.isEmpty())
    {
      Object top = this.nodes.peek();
      if ((top instanceof TreeNode)) {
        ((TreeNode)top).addNode(node);
        if (!bool) {
          this.nodes.push(node);
          return;
        }
      }
      if ((top instanceof DelegatingContainer)) {
        ((DelegatingContainer)top).addNode(node);
        if (!bool) {
          this.nodes.push(node);
          return;
        }
      }
      if ((top instanceof Definition)) {
        Definition def = (Definition)top;

        // Groups may hold only bindings, so an entry directly inside a top-level group fails with
        // the entry and group names.
        throw new SAXException(new StringBuffer().append(decodeString("")).append(name).append(decodeString("")).append(def.getName()).append("").toString());
      }
    }
    this.nodes.push(node);
  }

  /**
   * Drops any prefix before the first colon, then maps one constant to 1 and another to 0; null
   * gives -1, and any other text raises SAXException naming it.
   */
  private int parseFlag(String paramString) throws SAXException {
    boolean bool = Definition.flowFlag;
    int i = -1;
    if (paramString != null) {
      if (paramString.indexOf(58) != -1) {
        paramString = paramString.substring(paramString.indexOf(58) + 1);
      }
      if (paramString.equals(decodeString("")))
      {
        i = 1;
        if (!bool) return i;
      }
      if (paramString.equals(decodeString("")))
      {
        i = 0;
        if (!bool) return i;
      }
      throw new SAXException(new StringBuffer().append(decodeString("")).append(paramString).toString());
    }
    return i;
  }

  /**
   * Registers a top-level container and points each TreeNode waiting on its name at it, then drops
   * the entry so endDocument does not report it. Only containers created on an empty stack pass
   * through here, so references to nested lists or elements stay pending.
   */
  private void resolvePending(ElementContainer paramIndexedContainer)
    throws XmlStateException, XmlParseException
  {
    QualifiedName nlist = new QualifiedName(paramIndexedContainer.getNamespace(), paramIndexedContainer.getLocalName());

    this.model.registerContainer(paramIndexedContainer);
    if (this.pendingRefs.containsKey(nlist)) {
      Iterator i = ((List)this.pendingRefs.get(nlist)).iterator();
      while (i.hasNext()) {
        TreeNode node = (TreeNode)i.next();
        node.setRegistry(paramIndexedContainer);
      }
      this.pendingRefs.remove(nlist);
    }
  }

  /**
   * Runs the deferred steps in order: leftover pending references abort the parse, with the group
   * aliases and the waiting nodes in the message, before any group bindings are copied.
   */
  public void endDocument() throws SAXException {
    if (!this.pendingRefs.isEmpty()) {
      throw new SAXException(new StringBuffer().append(decodeString("")).append(this.namedLists.keySet().toString()).append(decodeString("")).append(this.pendingRefs.values().toString()).append(decodeString("")).toString());
    }
    if (!this.namedLists.isEmpty())
    {
      // Copy the bindings of each referenced group onto the nodes that named it
      Iterator i = this.namedLists.keySet().iterator();
      while (i.hasNext())
      {
        String name = (String)i.next();
        String shortName = name;
        if (name.indexOf(58) != -1)
        {
          shortName = name.substring(name.indexOf(58) + 1);
        }

        Definition defFound = null;
        Iterator groupIterator = this.groups.iterator();
        while (groupIterator.hasNext())
        {
          Definition candidate = (Definition)groupIterator.next();
          // An alias matches by its full text or by the part after its first colon, so "p:g" finds
          // a group declared as "g"; the first match in document order wins.
          if (candidate.getName().equals(name) || candidate.getName().equals(shortName)) {
            defFound = candidate;
            break;
          }
        }
        // An alias naming no top-level group aborts the parse.
        if (defFound == null)
          throw new SAXException(new StringBuffer().append(decodeString("")).append(name).append(decodeString("")).toString());

        List list = (List)this.namedLists.get(name);
        try {
          Iterator pendingNodes = list.iterator();
          while (pendingNodes.hasNext()) {
            Object item = pendingNodes.next();
            if (item instanceof TreeNode)
            {
              TreeNode tn = (TreeNode)item;
              NodeBinding[] defs = defFound.getBindings();
              for (int m = 0; m < defs.length; m++) {
                tn.addBinding(defs[m]);
              }
            }
            else if (item instanceof DelegatingContainer)
            {
              Container container = (DelegatingContainer)item;
              NodeBinding[] defs = defFound.getBindings();
              for (int m = 0; m < defs.length; m++) {
                container.addElement(defs[m]);
              }
            }
          }
        }
        catch (XmlMismatchException me) {
          throw new SAXException(me);
        } catch (XmlDriverException de) {
          throw new SAXException(de);
        }
      }
    }
  }

  /**
   * Opens a store for a namespace URI only when none is registered for it, then aliases the
   * prefix; a parse failure is reported with the URI alone, without its cause.
   */
  public void startPrefixMapping(String paramString1, String paramString2) throws SAXException
  {
    try
    {
      if (!this.namespaces.hasStore(paramString2))
        this.namespaces.register(this.uriResolver.open(paramString2));
      this.namespaces.alias(paramString1, paramString2);
    } catch (XmlResolveException resolveException) {
      throw new SAXException(resolveException);
    } catch (XmlParseException e) {
      throw new SAXException(new StringBuffer().append(decodeString("")).append(paramString2).toString());
    }
  }

  public void endPrefixMapping(String paramString) throws SAXException {
    try {
      // Calls unregister with the prefix when its scope closes; a declaration error becomes a
      // SAXException naming the prefix.
      this.namespaces.unregister(paramString);
    } catch (XmlDeclException e) {
      throw new SAXException(new StringBuffer().append(decodeString("")).append(paramString).toString());
    }
  }

  // Reverses the XOR masking of the string constants
  private static String decodeString(String eKont)
  {
    char[] innerText = eKont.toCharArray();

    int len = innerText.length;
    for (int n = 0; n < len; ++n) {
      // The key cycles with period five: positions 0 to 3 use 17, 74, 80 and 109, and position 4
      // keeps the default 38; position 7, for example, uses 80.
      int bks = 38;
      switch (n % 5) {
      case 0:
        bks = 17;
        break;
      case 1:
        bks = 74;
        break;
      case 2:
        bks = 80;
        break;
      case 3:
        bks = 109;
      }

      // XOR with the same key undoes itself, so applying this method twice returns the input
      // unchanged.
      innerText[n] = (char)(innerText[n] ^ bks);
    }

    return new String(innerText);
  }
}
