/*
 * Loads an XML instance into the model's tables through SAX. parse builds a Registry from the
 * model with NamespaceLoader and hands it to the connection, then reads the stream. It ends with
 * flush2 on success or flush on failure. startElement maps each element to a TreeNode: the root is
 * matched by namespace, children by local name under the top of elementStack. Attribute values are
 * converted into a NodeHolder. characters gathers text; endElement converts it, applies xsi:nil,
 * and passes the holder to connection.subscribe through flushElement. Unknown subtrees can be
 * skipped by depth counting.
 */
package com.torrorix.jdbc.driver.xml.parse;

import com.torrorix.jdbc.driver.xml.catalog.Names;
import com.torrorix.jdbc.driver.xml.catalog.NamespaceLoader;
import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.jdbc.driver.xml.catalog.Registry;
import com.torrorix.jdbc.driver.xml.catalog.Store;
import com.torrorix.jdbc.driver.xml.error.XmlAttributeException;
import com.torrorix.jdbc.driver.xml.error.XmlDeclException;
import com.torrorix.jdbc.driver.xml.error.XmlEntityException;
import com.torrorix.jdbc.driver.xml.error.XmlFormatException;
import com.torrorix.jdbc.driver.xml.error.XmlNodeException;
import com.torrorix.jdbc.driver.xml.error.XmlParseException;
import com.torrorix.jdbc.driver.xml.error.XmlResolveException;
import com.torrorix.jdbc.driver.xml.error.XmlSchemaException;
import com.torrorix.jdbc.driver.xml.metadata.MetadataHandler;
import com.torrorix.jdbc.driver.xml.metadata.XmlDriverException;
import com.torrorix.jdbc.driver.xml.tree.NodeBinding;
import com.torrorix.jdbc.driver.xml.tree.NodeHolder;
import com.torrorix.jdbc.driver.xml.tree.NodeTree;
import com.torrorix.jdbc.driver.xml.tree.PathException;
import com.torrorix.jdbc.driver.xml.tree.TreeNode;
import com.torrorix.xmlfourth.util.BooleanParser;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML file described by a DTD into the tables of its model: one row per element, handed
 * to the metadata handler when the element closes.
 */
public class XmlLoadHandler extends DefaultHandler
{
  private NodeTree model;
  private MetadataHandler connection;
  /**
   * This is the holder of the element whose text is still being gathered. It is null when no such
   * element is open.
   */
  private NodeHolder currentElement = null;
  /**
   * Holds the TreeNodes of the open known elements. The top is the parent used to find a child; an
   * empty stack means the next element is the root.
   */
  private Stack elementStack = new Stack();
  /**
   * Holds the xsi:nil value of each open known element, as text.
   */
  private Stack nilStack = new Stack();
  private boolean ignoreUnknown;
  private boolean ignoreUnknownAttributes;
  /**
   * Gives the depth inside an ignored unknown element; 0 means nothing is being skipped. For
   * <x><y/></x> with x unknown, the count goes 1, 2, 1, 0.
   */
  private int skipDepth = 0;
  private ValueConverter converter;
  /**
   * This is set by parse before reading begins. The root and attribute lookups depend on it.
   */
  private Registry context;

  public XmlLoadHandler(MetadataHandler connection, boolean ignoreUnknown, boolean ignoreUnknownAttributes, ValueConverter converter)
  {
    this.model = connection.getRoot2();
    this.connection = connection;
    this.ignoreUnknown = ignoreUnknown;
    this.ignoreUnknownAttributes = ignoreUnknownAttributes;
    this.converter = converter;
  }

  /**
   * SAX may split one text into several calls, so the chunks are appended under the node's target
   * name. For example, "ab" then "c" gives "abc". Text arrives only while an element is open for
   * text, so text inside skipped elements is lost.
   */
  public void characters(char[] ch, int start, int length)
  {
    if (this.currentElement != null) {
      String str = new String(ch, start, length);
      QualifiedName pcdata = this.currentElement.getNode().getTarget();
      Map values = this.currentElement.getChildren();
      values.put(pcdata, values.containsKey(pcdata) ? values.get(pcdata) + str : str);
    }
  }

  public void endElement(String uri, String localName, String qname) throws SAXException
  {
    // Inside a skipped subtree, an end tag only lowers the depth.
    if (this.skipDepth > 0) {
      this.skipDepth--;
      return;
    }
    if (this.currentElement != null) {
      String nilFlag = (String) this.nilStack.pop();
      TreeNode node = this.currentElement.getNode();
      Map values = this.currentElement.getChildren();
      QualifiedName pcdata = node.getTarget();
      // Only the exact value "true" counts as nil, and it removes the text. Otherwise the text is
      // converted when the node has a binding for it. If no text arrived, the converter gets null.
      if (nilFlag != null && nilFlag.equals("true"))
        values.remove(pcdata);
      else if (node.hasBinding(pcdata)) {
        try {
          values.put(pcdata, this.converter.convert(node.getBinding(pcdata), (String) values.get(pcdata)));
        } catch (PathException e) {
          // A PathException from the binding lookup leaves an empty string as the value.
          values.put(pcdata, "");
        }
      }
      flushElement(this.currentElement);
    }
    this.currentElement = null;
    // reset2 is called after the end of every known element, including elements that were already
    // flushed at their start.
    try {
      this.connection.reset2();
    } catch (SQLException e) {
      throw new SAXException(e);
    } catch (XmlDriverException e) {
      throw new SAXException(e);
    }
    // The pop happens even when the element was flushed earlier and has no open holder.
    this.elementStack.pop();
  }

  // text in an element without a text column is refused, blanks aside
  private void flushElement(NodeHolder holder) throws SAXException
  {
    TreeNode node = holder.getNode();
    try {
      if (!node.hasBinding(node.getTarget())) {
        String data = BooleanParser.normalize((String) holder.getChildren().get(node.getTarget())).trim();
        if (data.length() > 0)
          throw new SAXException("Found PCDATA in element " + node.getLocalName() + " values (" + holder.getChildren() + ")");
        holder.getChildren().remove(node.getTarget());
      }
      this.connection.subscribe(holder);
    } catch (SQLException e) {
      throw new SAXException(e);
    } catch (XmlDriverException e) {
      throw new SAXException(e.getMessage());
    }
  }

  /**
   * External general and parameter entities are turned off, so the reader does not load them.
   * Validation is off as well.
   */
  public void parse(InputStream stream)
    throws SAXException, IOException, ParserConfigurationException, SQLException, XmlResolveException
  {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setValidating(false);
    factory.setFeature("http://xml.org/sax/features/namespaces", true);
    factory.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    XMLReader reader = factory.newSAXParser().getXMLReader();
    reader.setContentHandler(this);
    boolean ok = false;
    try {
      // The registry must exist, and the connection must have it, before the first element
      // arrives.
      this.context = new NamespaceLoader(this.model).create();
      this.connection.handleRequest(this.context);
      reader.parse(new InputSource(stream));
      this.connection.flush2();
      ok = true;
    } finally {
      // Without the flag, flush runs on any failure instead of flush2, and the exception still
      // propagates.
      if (!ok)
        this.connection.flush();
    }
  }

  public void startElement(String uri, String localName, String qname, Attributes attributes) throws SAXException
  {
    // Nested starts inside a skipped subtree only deepen the count.
    if (this.skipDepth != 0) {
      this.skipDepth++;
      return;
    }
    // A child starting means the open element holds elements, so its gathered text is dropped and
    // it is written before the child. For example, in <a>x<b/></a> the "x" is removed.
    if (this.currentElement != null) {
      this.currentElement.getChildren().remove(this.currentElement.getNode().getTarget());
      flushElement(this.currentElement);
      this.currentElement = null;
    }
    TreeNode node;
    // The first element must resolve to the model's root name. Each lookup failure gets its own
    // message.
    if (this.elementStack.isEmpty()) {
      try {
        QualifiedName rootName = resolveElementName(localName, qname);
        node = this.model.getRoot();
        if (!node.getName().equals(rootName))
          throw new SAXException("Root element " + qname + " doesn't match the DTD");
      } catch (XmlNodeException e) {
        throw new SAXException("Root element was not found in the XML Model");
      } catch (XmlFormatException e) {
        throw new SAXException("Root element is ambiguous in the XML Model");
      } catch (XmlParseException e) {
        throw new SAXException("Could not find the namespace for the root element");
      } catch (XmlSchemaException e) {
        throw new SAXException("Root element has a malformed name");
      }
    } else {
      node = findChildElement(localName, qname);
    }
    // A null node means an unknown child is being skipped; nothing is pushed for it.
    if (node == null)
      return;
    this.elementStack.push(node);
    NodeHolder holder = new NodeHolder(node);
    // Only an attribute literally named "xsi:nil" is read as nil. Every other attribute is
    // resolved by the node and converted, then stored under the binding's qualified name.
    String nil = "false";
    for (int i = 0; i < attributes.getLength(); i++) {
      if (attributes.getQName(i).equals("xsi:nil")) {
        nil = attributes.getValue(i);
        continue;
      }
      try {
        NodeBinding binding = node.resolve(this.context, attributes.getQName(i));
        holder.getChildren().put(binding.getQualifiedName(), this.converter.convert(binding, attributes.getValue(i)));
      } catch (PathException e) {
        // An unknown attribute is dropped when ignoreUnknownAttributes is set, and fails the load
        // otherwise.
        if (!this.ignoreUnknownAttributes)
          throw new SAXException("Attribute " + attributes.getQName(i) + " of element " + qname + " doesn't exist in the DTD.");
      } catch (XmlSchemaException e) {
        throw new SAXException("Malformed QName: " + e.getMessage());
      } catch (XmlDeclException e) {
        throw new SAXException("Prefix not found: " + e.getMessage());
      } catch (XmlFormatException e) {
        throw new SAXException("Ambiguous qname for an attribute: " + attributes.getQName(i));
      }
    }
    this.nilStack.push(nil);
    // A leaf node, or a node with a text column, stays open to gather text. Any other node is
    // written now. Either way a parent reaches subscribe before its children, because an open
    // holder is flushed when a child starts.
    if (node.getNodes().length == 0 || node.hasBinding(node.getTarget()))
      this.currentElement = holder;
    else
      flushElement(holder);
  }

  // the child of the open element with this local name, in any namespace, and in one only
  private TreeNode findChildElement(String localName, String qname) throws SAXException
  {
    TreeNode found = null;
    TreeNode[] children = ((TreeNode) this.elementStack.peek()).getNodes();
    String local;
    try {
      local = Names.split(qname)[1];
    } catch (XmlSchemaException e) {
      throw new SAXException("Malformed QName: " + e.getMessage());
    }
    for (int i = 0; i < children.length; i++) {
      if (!children[i].getLocalName().equals(local))
        continue;
      if (found != null)
        throw new SAXException("Element " + qname + " is ambiguous and was found in more than one namespace: "
            + found.getNamespace() + ", " + children[i].getNamespace());
      found = children[i];
    }
    if (found == null) {
      if (!this.ignoreUnknown)
        throw new SAXException("Element " + qname + " doesn't match the DTD");
      this.skipDepth++;
    }
    return found;
  }

  /**
   * The registry is first asked for the empty prefix and the local name, and its answers are used
   * as namespaces. If it gives none and the qname has no prefix, every store of the model is tried
   * with the qname, and each store whose get does not throw adds its name. Exactly one namespace
   * must remain: two or more are ambiguous, and none means not found.
   */
  private QualifiedName resolveElementName(String localName, String qname)
    throws XmlNodeException, XmlFormatException, XmlSchemaException
  {
    Set accepted = this.context.collectStores("", localName);
    if (accepted.size() == 0) {
      if (Names.split(qname)[0].length() != 0)
        throw new XmlNodeException("The element raw name was not found in the model: " + qname);
      Set matched = new HashSet();
      Store[] stores = this.model.getHandlers();
      for (int i = 0; i < stores.length; i++) {
        try {
          stores[i].get("", qname);
          matched.add(stores[i].getName());
        } catch (XmlAttributeException e) {
        } catch (XmlEntityException e) {
        }
      }
      accepted = matched;
    }
    if (accepted.size() > 1)
      throw new XmlFormatException("Element " + qname + " is ambiguous and was found in more than one namespace");
    if (accepted.size() == 0)
      throw new XmlNodeException("The element raw name was not found in the model: " + qname);
    return new QualifiedName((String) accepted.iterator().next(), localName);
  }
}
