/*
 * Loads an XML document into the relational model behind an RdbModelHandler, driven by SAX
 * callbacks. parse() creates a namespace context for each run and shares it with the connection.
 * startElement resolves each tag against the schema, matching the root against the model root and
 * any other tag among the children of the element on top of elementStack, and collects its
 * attributes through the Converter. It then either flushes the element at once or keeps it as
 * currentElement to gather text; endElement converts that text, flushes, and closes the element on
 * the connection. Unknown elements may be skipped whole by counting skipDepth.
 */
package com.torrorix.jdbc.driver.xml.transfer;

import com.torrorix.jdbc.driver.xml.schema3.Attribute2;
import com.torrorix.jdbc.driver.xml.schema3.ComplexType;
import com.torrorix.jdbc.driver.xml.schema3.ConflictException;
import com.torrorix.jdbc.driver.xml.schema3.Element;
import com.torrorix.jdbc.driver.xml.schema3.ElementScope;
import com.torrorix.jdbc.driver.xml.schema3.Schema;
import com.torrorix.jdbc.driver.xml.a.exceptions.ImportException;
import com.torrorix.jdbc.driver.xml.a.exceptions.InvalidNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MissingNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.NamingException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ReferenceException;
import com.torrorix.jdbc.driver.xml.a.exceptions.SchemaException;
import com.torrorix.jdbc.driver.xml.namespace.ChainedResolver;
import com.torrorix.jdbc.driver.xml.namespace.FallbackResolver;
import com.torrorix.jdbc.driver.xml.namespace.LibraryLocator;
import com.torrorix.jdbc.driver.xml.namespace.TypeLibrary;
import com.torrorix.jdbc.driver.xml.namespace.NamespaceContextFactory;
import com.torrorix.jdbc.driver.xml.namespace.PrefixRegistry;
import com.torrorix.jdbc.driver.xml.namespace.QNames;
import com.torrorix.jdbc.driver.xml.namespace.QualifiedName;
import com.torrorix.jdbc.driver.xml.namespace.ScopedNameTableFactory;
import com.torrorix.jdbc.driver.xml.rdb.RdbModelHandler;
import com.torrorix.jdbc.driver.xml.rdb.SourceException;
import com.torrorix.xmlfourth.util.BooleanParser;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;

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
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XmlModelHandler extends DefaultHandler
{

  /**
   * Any value other than "xsd" in any case, including "dtd", selects DTD mode: names match by
   * local name only and prefix callbacks are ignored.
   */
  private String schemaType = DTD;
  private Schema model;
  private RdbModelHandler connection;
  /**
   * Scope of the element still collecting text; null when the open element has child elements or
   * was already flushed.
   */
  private ElementScope currentElement = null;
  /**
   * Elements of open, non-skipped tags; the top is the parent used to resolve the next child tag.
   */
  private Stack elementStack = new Stack();
  /**
   * xsi:nil value recorded for each resolved element, read back in endElement.
   */
  private Stack nilStack = new Stack();
  private boolean ignoreUnknown;
  private boolean ignoreUnknownAttributes;
  // Depth inside an ignored unknown element
  private int skipDepth = 0;
  private Converter converter;
  private LibraryLocator rootFactory;
  /**
   * Prefix bindings of the current parse, created in parse() and filled by startPrefixMapping.
   */
  private PrefixRegistry context;
  private QNames qnameParser = new QNames();
  private NamespaceContextFactory schemaModel;
  private static final String DTD = "dtd";
  private static final String XSD = "xsd";

  public XmlModelHandler(String schemaType , RdbModelHandler connection , boolean ignoreUnknown , boolean ignoreUnknownAttributes , Converter converter , NamespaceContextFactory p_factory)
  {
    super();
    this.schemaType = schemaType;
    this.model = connection.getModel();
    this.connection = connection;
    this.ignoreUnknown = ignoreUnknown;
    this.ignoreUnknownAttributes = ignoreUnknownAttributes;
    this.converter = converter;
    // Resolves namespace URIs to type libraries of this model when a new prefix mapping appears.
    this.rootFactory = new FallbackResolver(new ChainedResolver(this.model , new ScopedNameTableFactory()));
    this.schemaModel = p_factory;
  }

  @Override
  public void characters( char[] ch , int start , int length )
   throws SAXException
  {
    // Text arriving while no element is held, such as between child tags of a flushed parent, is
    // dropped.
    if (this.currentElement != null)
    {
      // SAX may deliver one text run in several calls, so chunks are appended: "ab" then "cd"
      // gives "abcd" under the data key.
      String str = new String(ch , start , length);
      QualifiedName pcdata = this.currentElement.getElement().dataKey();
      if (this.currentElement.getAttributes().containsKey(pcdata))
      {
        this.currentElement.getAttributes().put(pcdata , new StringBuffer().append(this.currentElement.getAttributes().get(pcdata)).append(str).toString());
      }
      else
      {
        this.currentElement.getAttributes().put(pcdata , str);
      }
    }
  }

  @Override
  public void endElement( String uri , String localName , String qname )
   throws SAXException
  {
    // End of a skipped unknown element or one of its descendants: only the skip counter unwinds.
    if (this.skipDepth > 0)
    {
      this.skipDepth--;
      return;
    }
    if (this.currentElement != null)
    {
      String nilFlag = (String) this.nilStack.pop();
      Element curElement = this.currentElement.getElement();
      Map attrs = this.currentElement.getAttributes();
      QualifiedName qname2 = curElement.dataKey();
      // xsi:nil="true" drops the gathered text so no data value is stored.
      if ((nilFlag != null) && nilFlag.equals("true"))
      {
        attrs.remove(qname2);
      }
      else
      {
        // Text is converted only when the element declares a data attribute; otherwise
        // flushElement checks that it is blank.
        if (curElement.hasAttribute(qname2))
        {
          try
          {
            Object value = convertValue(curElement.getAttribute(qname2) , (String) attrs.get(qname2));
            attrs.put(qname2 , value);
          }
          catch (ConflictException e)
          {
            // If the data attribute lookup fails with ConflictException, an empty string is stored
            // instead.
            attrs.put(qname2 , "");
          }
        }
      }
      flushElement(this.currentElement);
    }
    this.currentElement = null;
    try
    {
      // Every resolved element end, whether flushed earlier or now, is closed on the connection.
      this.connection.closeElement();
    }
    catch (SQLException e)
    {
      throw new SAXException(e);
    }
    catch (SourceException e1)
    {
      throw new SAXException(e1);
    }
    // Popped after closeElement so the parent is back on top for the next sibling.
    this.elementStack.pop();
  }

  private void flushElement( ElementScope el ) throws SAXException
  {
    try
    {
      // Without a data attribute the element may hold only whitespace; after
      // BooleanParser.normalize and trimming, any text left is an error, and the key is removed so
      // it never reaches the connection.
      if (!el.getElement().hasAttribute(el.getElement().dataKey()))
      {
        String data = (String) el.getAttributes().get(el.getElement().dataKey());
        data = BooleanParser.normalize(data);
        data = data.trim();
        if (data.length() > 0)
        {
          throw new SAXException(new StringBuffer().append("Found PCDATA in element ").append(el.getElement().getLocalName()).append(" values (").append(el.getAttributes()).append(")").toString());
        }
        el.getAttributes().remove(el.getElement().dataKey());
      }
      // Hands the element and its collected values to the connection; SQL errors keep their cause
      // while SourceException passes on only its message.
      this.connection.applyTo(el);
    }
    catch (SQLException e)
    {
      throw new SAXException(e);
    }
    catch (SourceException e)
    {
      throw new SAXException(e.getMessage());
    }
  }

  public void parse( InputStream stream , String systemId ) throws SAXNotRecognizedException , SAXNotSupportedException , SAXException , IOException , ParserConfigurationException , SQLException , MismatchException
  {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    // Non-validating, namespace-aware parsing: URIs and local names reach the callbacks, and xmlns
    // attributes are not reported as attributes.
    factory.setValidating(false);
    factory.setFeature("http://xml.org/sax/features/namespaces" , true);
    factory.setFeature("http://xml.org/sax/features/namespace-prefixes" , false);
    // External entities are never resolved from the input document
    factory.setFeature("http://xml.org/sax/features/external-general-entities" , false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities" , false);
    XMLReader reader = factory.newSAXParser().getXMLReader();
    reader.setContentHandler(this);
    boolean ok = false;
    try
    {
      // A fresh context for each parse, so prefix bindings never carry over between documents.
      this.context = this.schemaModel.createContext();
      connection.setFilter(this.context);
      // With the system id of a file, a relative DOCTYPE is found beside that file.
      InputSource source = new InputSource(stream);
      source.setSystemId(systemId);
      reader.parse(source);
      // Success closes the connection; any exception reopens it in finally before propagating.
      connection.close();
      ok = true;
    }
    finally
    {
      if (!ok)
      {
        connection.open();
      }
    }
  }

  @Override
  public void startElement( String uri , String localName , String qname , Attributes attributes )
   throws SAXException
  {
    if (this.skipDepth == 0)
    {
      if (this.currentElement != null)
      {
        // A held parent that gets a child element is flushed now, dropping the text it gathered so
        // far.
        this.currentElement.getAttributes().remove(this.currentElement.getElement().dataKey());
        flushElement(this.currentElement);
        this.currentElement = null;
      }
      Element element = null;
      if (this.elementStack.isEmpty())
      {
        QualifiedName rootName = null;
        try
        {
          // In XSD mode a namespaced root is looked up by local name in that namespace, which
          // startPrefixMapping must already have bound.
          if (isXsd() && (uri != null) && (uri.length() > 0))
          {
            if (!this.context.isUriBound(uri))
            {
              throw new LookupException(uri);
            }
            Element rootElement;
            try
            {
              rootElement = (Element) this.context.findNamespace(uri).resolveType("element" , localName);
            }
            catch (NamingException e)
            {
              throw new ReferenceException(qname);
            }
            catch (SchemaException e)
            {
              throw new NestedRuntimeException("Unknown type: element");
            }
            rootName = rootElement.getQName();
          }
          else
          {
            rootName = resolveElementName(localName , qname);
          }
          // However the name was resolved, it must equal the model's root QName.
          if (!this.model.getRoot().getQName().equals(rootName))
          {
            throw new SAXException(new StringBuffer().append("Root element ").append(qname).append(" doesn't match the DTD").toString());
          }
          element = this.model.getRoot();
        }
        catch (ReferenceException e2)
        {
          // Lookup errors for the root become SAXExceptions that stop the parse.
          throw new SAXException("Root element was not found in the XML Model");
        }
        catch (InvalidNameException e3)
        {
          throw new SAXException("Root element is ambiguous in the XML Model");
        }
        catch (MissingNameException e4)
        {
          throw new SAXException(new StringBuffer().append("Could not find the prefix ").append(e4.getMessage()).toString());
        }
        catch (LookupException e5)
        {
          throw new SAXException("Could not find the namespace for the root element");
        }
        catch (ImportException e6)
        {
          throw new SAXException("Root element has a malformed name");
        }
      }
      else
      {
        element = findChildElement(localName , qname);
      }
      // Null means an unknown child that findChildElement chose to skip.
      if (element == null)
      {
        return;
      }
      this.elementStack.push(element);
      ElementScope currentScope = new ElementScope(element);
      String nil = "false";
      for (int i = 0; i < attributes.getLength(); i++)
      {
        try
        {
          // xsi:nil is recognised only by that literal prefix; every other attribute is resolved
          // through the element and converted to a typed value.
          if (attributes.getQName(i).equals("xsi:nil"))
          {
            nil = attributes.getValue(i);
          }
          else
          {
            try
            {
              QualifiedName attrName = element.findAttribute(context , attributes.getQName(i)).getQName();
              currentScope.getAttributes().put(attrName , convertValue(element.getAttribute(attrName) , attributes.getValue(i)));
            }
            catch (ConflictException e)
            {
              // Unknown attributes are dropped silently when ignoreUnknownAttributes is set.
              if (!this.ignoreUnknownAttributes)
              {
                throw new SAXException(new StringBuffer().append("Attribute ").append(attributes.getQName(i)).append(" of element ").append(qname).append(" doesn't exist in the DTD.").toString());
              }
            }
          }
        }
        catch (ImportException e8)
        {
          throw new SAXException(new StringBuffer().append("Malformed QName: ").append(e8.getMessage()).toString());
        }
        catch (MissingNameException e9)
        {
          throw new SAXException(new StringBuffer().append("Prefix not found: ").append(e9.getMessage()).toString());
        }
        catch (InvalidNameException e10)
        {
          throw new SAXException(new StringBuffer().append("Ambiguous qname for an attribute: ").append(attributes.getQName(i)).toString());
        }
      }
      this.nilStack.push(nil);
      // Leaf elements and elements with a data attribute wait for their text until endElement;
      // others are written at once, because their content is child elements.
      if ((element.elements().length == 0) || element.hasAttribute(element.dataKey()))
      {
        this.currentElement = currentScope;
      }
      else
      {
        flushElement(currentScope);
      }
    }
    else
    {
      // Inside a skipped subtree every nested start deepens the count so endElement can match it.
      this.skipDepth++;
    }
  }

  /**
   * Finds the child of the parent on elementStack that matches a tag. Unprefixed tags, and any tag
   * in DTD mode, match by local name, and a name found in two namespaces is an error; prefixed XSD
   * tags resolve their prefix through the context. An unknown tag returns null after raising
   * skipDepth when ignoreUnknown is set, and throws otherwise.
   */
  private Element findChildElement( String localName , String qname )
   throws SAXException
  {
    Element elem = null;
    ComplexType father = (ComplexType) this.elementStack.peek();
    Element[] children = father.elements();
    try
    {
      // segments[0] holds the prefix, empty when there is none, and segments[1] holds the local
      // name.
      String[] segments = QNames.splitQName(qname);
      if ((segments[0].length() == 0) || !isXsd())
      {
        for (int i = 0; i < children.length; i++)
        {
          Element theElement = children[i];
          if (!theElement.getQName().getLocalName().equals(segments[1]))
          {
            continue;
          }
          if (elem != null)
          {
            throw new SAXException(new StringBuffer().append("Element ").append(qname).append(" is ambiguous and was found in more than one namespace: ").append(elem.getQName().getNamespaceUri()).append(", ").append(theElement.getQName().getNamespaceUri()).toString());
          }
          elem = theElement;
        }
        if (elem == null)
        {
          if (this.ignoreUnknown)
          {
            this.skipDepth++;
          }
          else
          {
            throw new SAXException(new StringBuffer().append("Element ").append(qname).append(" doesn't match the DTD").toString());
          }
        }
        return elem;
      }
      try
      {
        QualifiedName name = QNames.resolveQName(this.context , qname);
        if (father.hasElement(name))
        {
          try
          {
            elem = father.findElement(name);
          }
          catch (ReferenceException e)
          {
            throw new SAXException(new StringBuffer().append("Could not find father element ").append(name).toString());
          }
        }
        else if (this.ignoreUnknown)
        {
          this.skipDepth++;
        }
        else
        {
          throw new SAXException(new StringBuffer().append("Element ").append(qname).append(" doesn't match the DTD").toString());
        }
        return elem;
      }
      catch (MissingNameException e)
      {
        throw new SAXException(new StringBuffer().append("Prefix not found: ").append(e.getMessage()).toString());
      }
    }
    catch (ImportException e)
    {
      throw new SAXException(new StringBuffer().append("Malformed QName: ").append(e.getMessage()).toString());
    }
  }

  /**
   * Picks the namespace for the root element name. Names found through the context decide first:
   * one match wins and several are ambiguous. With none, a prefixed name fails at once; otherwise
   * every namespace of the model is tried and the URIs where the element resolves are gathered, so
   * one URI gives the name, two or more raise InvalidNameException and none a ReferenceException.
   */
  private QualifiedName resolveElementName( String localName , String qname ) throws ReferenceException , InvalidNameException , ImportException , MissingNameException
  {
    Set acceptedNames = this.context.collectNames("element" , localName);
    if (acceptedNames.size() == 0)
    {
      String[] segments = QNames.splitQName(qname);
      if (segments[0].length() != 0)
      {
        throw new ReferenceException(new StringBuffer().append("The element raw name was not found in the model: ").append(qname).toString());
      }
      TypeLibrary[] scope = this.model.getNamespaces();
      Set matchedNss = new HashSet();
      for (int i = 0; i < scope.length; i++)
      {
        // A lookup failure only means this namespace lacks the element, so the loop moves on to
        // the next one.
        try
        {
          TypeLibrary nspace = scope[i];
          nspace.resolveType("element" , qname);
          Object foundNs = nspace.getNamespaceUri();
          matchedNss.add(foundNs);
          continue;
        }
        catch (NamingException ne)
        {
        }
        catch (SchemaException ne2)
        {
        }
      }
      if (matchedNss.size() > 1)
      {
        throw new InvalidNameException(new StringBuffer().append("Element ").append(qname).append(" is ambiguous and was found in more than one namespace").toString());
      }
      if (matchedNss.size() == 1)
      {
        return new QualifiedName((String) matchedNss.iterator().next() , localName);
      }
      throw new ReferenceException(new StringBuffer().append("The element raw name was not found in the model: ").append(qname).toString());
    }
    if (acceptedNames.size() == 1)
    {
      // Exactly one namespace from the context wins; for example, localName item declared in one
      // URI gives that URI paired with item.
      return new QualifiedName((String) acceptedNames.iterator().next() , localName);
    }
    throw new InvalidNameException(new StringBuffer().append("Element ").append(qname).append(" is ambiguous and was found in more than one namespace").toString());
  }

  private Object convertValue( Attribute2 attr , String value )
  {
    // All text-to-value conversion goes through the injected Converter, for attributes and element
    // text alike.
    return this.converter.fromString(attr , value);
  }

  public boolean isXsd()
  {
    return this.schemaType.equalsIgnoreCase("xsd");
  }

  @Override
  public void startPrefixMapping( String prefix , String uri ) throws SAXException
  {
    if (!isXsd())
    {
      return;
    }
    // SAX reports prefix mappings before the startElement that declares them, so bindings are
    // ready for that element's own name and attributes.
    super.startPrefixMapping(prefix , uri);
    try
    {
      // A URI seen for the first time loads its library from the model; an unknown one fails with
      // LookupException.
      if (!this.context.isUriBound(uri))
      {
        this.context.addNamespace(this.rootFactory.findLibrary(uri));
      }
      this.context.bindPrefix(prefix , uri);
    }
    catch (MismatchException e)
    {
      throw new SAXException(new StringBuffer().append("Conflicting namespaces: ").append(prefix).append(" => ").append(uri).toString());
    }
    catch (LookupException e2)
    {
      throw new SAXException(new StringBuffer().append("Namespace ").append(uri).append(" was not declared in the model").toString());
    }
  }

  @Override
  public void endPrefixMapping( String prefix ) throws SAXException
  {
    if (!isXsd())
    {
      return;
    }
    try
    {
      // Removing a prefix that has no binding raises an error.
      this.context.removeBinding(prefix);
      try
      {
        this.context.getUriForPrefix(prefix);
      }
      catch (MissingNameException e2)
      {
        String aNs = "<none>";
      }
    }
    catch (MissingNameException ex)
    {
      throw new SAXException(new StringBuffer().append("Prefix ").append(prefix).append(" should exist").toString());
    }
  }

}
