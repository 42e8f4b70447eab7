/*
 * Parses a DTD external subset and turns its element types into nodes of a NodeTree, in two passes
 * over the same element-type map. The first pass has buildElement create one TreeNode per element
 * type, with a container and one binding per declared attribute, and register a store for each
 * namespace the tree has no handler for. The same pass picks the root. The second pass looks those
 * nodes up again with findNode and links each content-model reference as a child, so every node
 * must already be registered when it starts. loadDtdFromPath opens a stream from a locator and
 * hands it to loadDtd.
 */
package com.torrorix.jdbc.driver.xml.dtd;

import com.torrorix.jdbc.driver.xml.XmlDriverException;
import com.torrorix.jdbc.driver.xml.parse.ValueConverter;
import com.torrorix.jdbc.driver.xml.tree.NodeBinding;
import com.torrorix.jdbc.driver.xml.tree.Container;
import com.torrorix.jdbc.driver.xml.tree.DelegatingContainer;
import com.torrorix.jdbc.driver.xml.tree.IndexedContainer;
import com.torrorix.jdbc.driver.xml.tree.NodeTree;
import com.torrorix.jdbc.driver.xml.tree.TreeNode;
import com.torrorix.jdbc.driver.xml.catalog.Named;
import com.torrorix.jdbc.driver.xml.catalog.Registry;
import com.torrorix.jdbc.driver.xml.catalog.StoreFactory;
import com.torrorix.jdbc.driver.xml.catalog.VirtualStoreFactory;
import com.torrorix.jdbc.driver.xml.error.XmlCompareException;
import com.torrorix.jdbc.driver.xml.error.XmlFormatException;
import com.torrorix.jdbc.driver.xml.error.XmlException;
import com.torrorix.jdbc.driver.xml.error.XmlMismatchException;
import com.torrorix.jdbc.driver.xml.error.XmlNodeException;
import com.torrorix.jdbc.driver.xml.error.XmlParseException;
import com.torrorix.jdbc.driver.xml.error.XmlResolveException;
import com.torrorix.jdbc.driver.xml.error.XmlSchemaException;
import com.torrorix.jdbc.driver.xml.error.XmlStateException;
import com.torrorix.jdbc.driver.xml.error.XmlValueException;
import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;
import com.torrorix.xmlfourth.util.StreamUtils;
import com.torrorix.xmlfourth.util.BooleanParser;
import com.torrorix.xmlseventh.collections.ArrayIterator;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

import org.xml.sax.InputSource;
import org.xmlmiddleware.schemas.dtds.Attribute;
import org.xmlmiddleware.schemas.dtds.DTD;
import org.xmlmiddleware.schemas.dtds.DTDParser;
import org.xmlmiddleware.schemas.dtds.ElementType;
import org.xmlmiddleware.schemas.dtds.Group;
import org.xmlmiddleware.schemas.dtds.Particle;
import org.xmlmiddleware.schemas.dtds.Reference;
import org.xmlmiddleware.utils.XMLMiddlewareException;
import org.xmlmiddleware.xmlutils.XMLName;

/**
 * Holds only static members, so instances carry no state.
 */
public class DtdLoader {
  public DtdLoader() {
  }

  /**
   * The root is chosen by qualified name when root is non-null, and the last matching type wins if
   * several share it. When root is null, the root must be the single element type with no parents.
   * A second parentless type, or no candidate at all, raises XmlException. The stream is read but
   * not closed here.
   */
  public static synchronized void
  loadDtd(
    InputStream stream,
    NodeTree tree,
    String root,
    ValueConverter converter,
    Registry registry)
  throws
    java.io.IOException,
    XmlException,
    XMLMiddlewareException,
    XmlValueException,
    XmlStateException,
    XmlNodeException,
    XmlParseException,
    XmlFormatException,
    XmlSchemaException,
    XmlDriverException,
    XmlMismatchException,
    XmlCompareException {
    boolean wasEnabled = com.torrorix.xmlfourth.reflect.Config.enabled;

    // The whole DTD is parsed before either pass, so both loops below walk the same element-type
    // map.
    DTD dtd = new DTDParser ().parseExternalSubset (new InputSource (stream),
                                                    null);
    ElementType rootType = null;
    for (Iterator i = dtd.elementTypes.values ().iterator (); i.hasNext();) {
      ElementType type = (ElementType) i.next ();
      if (root != null) {
        if (type.name.getQualifiedName ().equals (root)) {
          rootType = type;
        }
      }
      else {
        if (type.parents.isEmpty ()) {
          // only one element without parents may act as root
          if (rootType != null) {
          // Reached on the second parentless type, so the message names both the earlier candidate
          // and the current one.
          throw new XmlException (decodeString("") + rootType.name.getQualifiedName() + decodeString("") + type.name.getLocalName() + decodeString(""));
          }
          rootType = type;
        }
      }
      // Runs for every type, root or not, so each element type has a registered node before the
      // linking pass.
      buildElement (tree, type, converter, registry);
    }
    if (rootType == null) {
      throw new XmlException (decodeString(""));
    }
    // Maps a null namespace URI to the empty string, the same key buildElement used when creating
    // the node, so the lookup finds it.
    TreeNode rootNode = tree.findNode (BooleanParser.nullToEmpty (rootType.name.getURI ()), rootType.name.getLocalName ());
    tree.setRoot (rootNode);
    // Linking waits until all nodes exist, because a content model can refer to a type that comes
    // later in the map.
    for (Iterator i = dtd.elementTypes.values ().iterator (); i.hasNext();) {
      ElementType element = (ElementType) i.next ();
      emitElement (tree, element);
    }
    if (NestedException.traceFlag) com.torrorix.xmlfourth.reflect.Config.enabled = !wasEnabled;
  }

  /**
   * Finds the node built for the type and walks its content model. Null content matches neither
   * branch of emitParticle, so nothing is added.
   */
  private static void emitElement (NodeTree tree, ElementType type) throws
    XmlNodeException,
    XmlFormatException,
    XmlParseException,
    XmlSchemaException,
    XmlDriverException,
    XmlMismatchException,
    XmlCompareException {
    TreeNode parent = tree.findNode (BooleanParser.nullToEmpty (type.name.getURI ()), type.name.getLocalName ());
    emitParticle (tree, parent, type.content, false);
  }

  /**
   * Recursively flattens groups. Each member is repeatable if it is itself repeatable or its
   * enclosing call was. For content ((a,b)*, c), the inner group is repeatable, so a and b are
   * marked and c is not, unless c is repeatable itself. The outermost group's own flag is not
   * passed down, since emitElement starts with false.
   */
  private static void emitParticle (NodeTree tree, TreeNode parent,
                                    Particle particle,
                                    boolean repeatable) throws XmlNodeException,
    XmlFormatException,
    XmlParseException,
    XmlSchemaException,
    XmlDriverException,
    XmlMismatchException,
    XmlCompareException {
    if (particle instanceof Group) {
      Group group = (Group) particle;
      for (Iterator i = group.members.iterator (); i.hasNext();) {
        Particle member = (Particle) i.next ();
        emitParticle (tree, parent, member, member.isRepeatable || repeatable);
      }
    }
    else if (particle instanceof Reference) {
      Reference reference = (Reference) particle;
      ElementType type = reference.elementType;
      XMLName name = type.name;
      TreeNode child = tree.findNode (BooleanParser.nullToEmpty (name.getURI ()), name.getLocalName ());
      if (repeatable || particle.isRepeatable) {
        // Overrides the 1 set in buildElement. The node object is shared, so once any reference is
        // repeatable it stays -1 even if referenced elsewhere without repetition.
        child.setModifiedAt (-1);
      }
      // The class is looked up by name on first use, kept in cachedClass and reused, and a lookup
      // failure is rethrown as NoClassDefFoundError.
      Class isContainer = cachedClass;
      if (isContainer == null) {
        try{
          isContainer= Class.forName(decodeString(""));
        }catch(ClassNotFoundException e){
          throw new NoClassDefFoundError(e.getMessage());
        }
        cachedClass = isContainer;
      }
      // Exact class equality, so subclasses of the looked-up class do not match. The cast below
      // requires that class to be IndexedContainer or a subtype of it.
      if( parent.getRegistry().getClass().equals(isContainer)) {
        IndexedContainer container = (IndexedContainer) parent.getRegistry ();
        // Replaces the parent's container with a DelegatingContainer that has the same local name
        // and namespace, then copies over the existing bindings so the parent's attributes are
        // kept.
        Container delegator = new DelegatingContainer (container.getLocalName (),
                                                   container.getNamespace ());
        parent.setRegistry (delegator);
        //propagate bindings
        for (Iterator i = new ArrayIterator (container.getElements ()); i.
             hasNext(); ) {
          delegator.addElement ( (NodeBinding) i.next ());
        }
      }
      parent.addNode (child);
    }
  }

    /**
     * The finally block closes the stream whether loadDtd returns or throws. If openStream itself
     * throws, no stream exists to close. Both entry points synchronize on the class, and Java
     * monitors are reentrant, so the nested call does not block.
     */
    public static synchronized void loadDtdFromPath (String locator,
        NodeTree tree, String root,
        ValueConverter converter, Registry registry
    ) throws java.io.IOException,
        XmlException,
        XMLMiddlewareException,
        XmlValueException,
        XmlStateException,
        XmlNodeException,
        XmlParseException,
        XmlFormatException,
        XmlSchemaException,
        XmlDriverException,
        XmlMismatchException,
        XmlCompareException
    {
        InputStream stream = StreamUtils.openStream(locator);
        try {
            loadDtd (stream, tree, root, converter, registry);
        } finally {
            stream.close ();
        }
    }


  /**
   * Builds and registers one node, with modifiedAt 1 as the non-repeatable default. A namespace
   * without a handler gets a store from defaultHandler, which is registered in base with the
   * element's prefix (empty when null) aliased to it. A resolve failure is rethrown unchecked as
   * NestedRuntimeException. The returned node is ignored by loadDtd.
   */
  private static Named buildElement (NodeTree tree, ElementType type,
                                     ValueConverter converter,
                                     Registry base) throws XmlValueException,
    XmlStateException,
    XmlParseException, XmlMismatchException, XmlDriverException {
    String xmlns = BooleanParser.nullToEmpty (type.name.getURI ());
    TreeNode node = new TreeNode (xmlns, type.name.getLocalName ());
    node.setModifiedAt (1);
    if (!tree.hasHandler (xmlns)) {
      try {
        final com.torrorix.jdbc.driver.xml.catalog.Store ns = defaultHandler.open (xmlns);
        base.register (ns);
        base.alias (BooleanParser.nullToEmpty (type.name.getPrefix ()), xmlns);
      }
      catch (XmlResolveException e) {
        throw new NestedRuntimeException (decodeString(""), e);
      }
    }
    tree.registerNode (node);
    Container provider;
    // PCDATA and mixed content get an IndexedContainer, and the node is hidden unless its content
    // is required, so null content means hidden. Any other content type gets a
    // DelegatingContainer.
    if ((type.contentType == ElementType.CONTENT_PCDATA) ||
        (type.contentType == ElementType.CONTENT_MIXED)) {
      provider = new IndexedContainer (node.getName ());
      node.setHidden (type.content == null ? true : !type.content.isRequired);
    }
    else {
      provider = new DelegatingContainer (node.getLocalName (),
                                           node.getNamespace () + decodeString(""));
    }
    node.setRegistry (provider);
    tree.registerContainer (provider);
    for (Iterator i = type.attributes.values ().iterator (); i.hasNext();) {
      Attribute attribute = (Attribute) i.next ();
      NodeBinding binding = new NodeBinding (BooleanParser.nullToEmpty (attribute.name.
                                                                 getURI ()),
                               attribute.name.getLocalName ());
      // Depth codes follow the attribute default: required 1, optional 2, fixed 3, default 4,
      // anything else -1.
      switch (attribute.required) {
        case Attribute.REQUIRED_REQUIRED:
          binding.setDepth (1); break;
        case Attribute.REQUIRED_OPTIONAL:
          binding.setDepth (2); break;
        case Attribute.REQUIRED_FIXED:
          binding.setDepth (3); break;
        case Attribute.REQUIRED_DEFAULT:
          binding.setDepth (4); break;
        default:
          binding.setDepth (-1);
      }
      switch (attribute.type) {
        case Attribute.TYPE_CDATA:
          binding.setIndex (0); break;
        case Attribute.TYPE_ID:
          // ID forces depth 1 whatever the default was. An optional ID gets 2 from the switch
          // above, then 1 here.
          binding.setDepth (1);
          binding.setIndex (0);
          break;
        case Attribute.TYPE_IDREF:
          binding.setIndex (0); break;
        case Attribute.TYPE_IDREFS:
          binding.setIndex (0);
          // IDREFS is the only type that sets the flag, marking the value as a list of references.
          binding.setFlag (true);
          break;
        case Attribute.TYPE_ENUMERATED:
          binding.setIndex (0);
          // Enumerated values are appended to the children list, which is created first if absent.
          if (binding.getChildren () == null) binding.setChildren (new Vector ());
          binding.getChildren ().addAll (attribute.enums);
          break;
        default:
          binding.setIndex (0);
      }
      // Conversion runs after depth, index, flag and children are set, so the converter sees the
      // finished binding.
      binding.setValue (converter.convert (binding, attribute.defaultValue));
      node.addBinding (binding);
    }

    return node;
  }

    /**
     * One factory shared by every load. It opens a store for each namespace not yet handled.
     */
    static StoreFactory defaultHandler = new VirtualStoreFactory();

    /**
     * Filled lazily by emitParticle, which is only reached through the synchronized loaders.
     */
    static Class cachedClass;

  // Reverses the XOR masking applied to string literals
  private static String decodeString(String s) {
    // Each char is XORed with one of five constants chosen by index mod 5, so index 7 uses the
    // third. Compound assignment narrows to char, so only the low 16 bits of each constant take
    // effect. XOR undoes itself, so running the routine twice returns the input.
    char[] data = s.toCharArray();
    int x      = data.length;

    for (int i = 0; i < x; ++i) {
      switch(i % 5) {
        case 0: data[i] ^= 0x00170017; break;
        case 1: data[i] ^= 0x00170033; break;
        case 2: data[i] ^= 0x00170036; break;
        case 3: data[i] ^= 0x00170018; break;
        default: data[i] ^= 0x00170042;
      }
    }

    return new String(data);
  }
}
