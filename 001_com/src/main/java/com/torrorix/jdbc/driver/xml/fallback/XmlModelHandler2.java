/*
 * A SAX handler that builds a node model while a definition document is parsed. startElement picks
 * a method by the element's local name. Each method creates a TreeNode relation, NodeBinding
 * element, IndexedContainer sequence, DelegatingContainer wrapper, Definition tag or Reference2
 * descriptor, attaches it to whatever object tops the ElementStack, and usually pushes it;
 * endElement pops it again. The Registry maps prefixes to namespace stores, which the StoreFactory
 * opens on first use, and the Linker records properties, attributes, references and links. Checked
 * model exceptions are wrapped in SAXException so the parser stops, and include elements are
 * parsed through the Includer.
 */
package com.torrorix.jdbc.driver.xml.fallback;

import com.torrorix.jdbc.driver.xml.XmlDriverException;
import com.torrorix.jdbc.driver.xml.parse.ValueConverter;
import com.torrorix.jdbc.driver.xml.tree.NodeBinding;
import com.torrorix.jdbc.driver.xml.tree.DelegatingContainer;
import com.torrorix.jdbc.driver.xml.tree.ElementContainer;
import com.torrorix.jdbc.driver.xml.tree.IndexedContainer;
import com.torrorix.jdbc.driver.xml.tree.TreeNode;
import com.torrorix.jdbc.driver.xml.catalog.MemberInvoker;
import com.torrorix.jdbc.driver.xml.catalog.Named;
import com.torrorix.jdbc.driver.xml.catalog.Names;
import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.jdbc.driver.xml.catalog.Registry;
import com.torrorix.jdbc.driver.xml.catalog.StoreFactory;
import com.torrorix.jdbc.driver.xml.error.XmlAttributeException;
import com.torrorix.jdbc.driver.xml.error.XmlCompareException;
import com.torrorix.jdbc.driver.xml.error.XmlDeclException;
import com.torrorix.jdbc.driver.xml.error.XmlEntityException;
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
import com.torrorix.xmlseventh.collections.ArrayIterator;
import com.torrorix.xmlseventh.util.Preconditions;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.attribute.IntAttribute;

import java.io.IOException;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The stack, defaultNamespace and the namespace aliases all live in the instance and change with
 * each callback. Callbacks must therefore arrive in document order from one parser.
 */
public class XmlModelHandler2 extends DefaultHandler {

  /**
   * Receives the built objects through insert, remove, update, link and attach; its root is also
   * searched by name when references and indexes are resolved.
   */
  private NodeModel builder;

  private ValueConverter parser;

  /**
   * Holds the objects that are currently open; the top is the parent of the next element. Start
   * methods push and endElement pops.
   */
  private ElementStack stack = new ElementStack();

  /**
   * This initial Linker is replaced by the constructor argument.
   */
  private Linker mappings = new Linker();

  /**
   * Maps prefixes to namespace stores; changed by the root element, startPrefixMapping and
   * endPrefixMapping, and read by every name lookup.
   */
  private Registry namespaces;

  private StoreFactory nameResolver;

  private String baseUri;

  /**
   * Set from the root element's attribute, or null when that attribute is absent; qualifiedName
   * uses it to override resolved namespaces.
   */
  private String defaultNamespace = null;

  /**
   * Receives IntAttribute messages: unknown element names with value 10, and elements opened with
   * an empty stack with value 1.
   */
  private Component log;

  /**
   * Called for include elements so that another file is parsed with its own handler state.
   */
  private Includer loader;

  private String sourceName;

  /**
   * builder, parser and baseUri are checked for null before any field is assigned; store, log,
   * loader, resolver and sourceName are stored unchecked.
   */
  public XmlModelHandler2(NodeModel builder,
                          ValueConverter parser,
                          Registry store,
                          String baseUri,
                          Component log,
                          Includer loader,
                          Linker mappings,
                          StoreFactory resolver,
                          String sourceName) {

    Preconditions.checkNotNull(builder);
    Preconditions.checkNotNull(parser);
    Preconditions.checkNotNull((Object) baseUri);
    Preconditions.checkNotNull(this.mappings);

    this.builder = builder;
    this.parser = parser;
    this.baseUri = baseUri;
    this.log = log;
    this.namespaces = store;
    this.loader = loader;
    this.mappings = mappings;
    this.nameResolver = resolver;
    this.sourceName = sourceName;

  }

  // §    startelement   §
  // =========================================================================

  public void startElement(String namespace,
                           String localName,
                           String raw,
                           Attributes attributes) throws SAXException {

    super.startElement(namespace, localName, raw, attributes);

    // Each checked model exception is caught below and rethrown as a SAXException with the
    // original as cause, so the SAX parse aborts.
    try {
      // Root element: when the attribute is present it becomes defaultNamespace, its store is
      // registered once, and the "" prefix is aliased to it only if no alias exists yet, so an
      // earlier prefix mapping wins. Otherwise the store for "" is used instead.
      if (localName.equals(decode(""))) {
        String schemaPublicId = null;
        try {
          if (attributes.getValue(decode("")) != null) {
            schemaPublicId = attributes.getValue(decode(""));
            defaultNamespace = schemaPublicId;
            if (!this.namespaces.hasStore(schemaPublicId)) {
              this.namespaces.register(this.nameResolver.open(schemaPublicId));
            }
            if (!this.namespaces.hasAlias(""))
              this.namespaces.alias("", schemaPublicId);
          } else {
            defaultNamespace = null;
            if (!this.namespaces.hasStore(""))
              this.namespaces.register(this.nameResolver.open(""));
            if (!this.namespaces.hasAlias(""))
              this.namespaces.alias("", "");
          }
        } catch (XmlResolveException e) {
          // XmlResolveException becomes an unchecked NestedRuntimeException, which none of the
          // catch clauses below handles, so it escapes startElement unwrapped.
          throw new NestedRuntimeException(
              decode(""), e);
        }
      }
      else if (localName.equals(decode(""))) {
        openRelation(attributes);
      }
      else if (localName.equals(decode(""))) {
        openElement(attributes);
      }
      else if (localName.equals(decode(""))) {

        // The same element name means two things: inside an open object it records a property on
        // that object and pushes nothing; at top level it opens and pushes a new Definition.
        if (stack.hasElement())
          addBinding(attributes);
        else
          openTag(attributes);

      }
      else if (localName.equals(decode(""))) {
        openWrapper(attributes);
      }

      else if (localName.equals(decode(""))) {
        openSequence(attributes);
      }

      else if (localName.equals(decode(""))) {

        addChildValue(attributes);

      }

      else if (localName.equals(decode(""))) {
        addItems(attributes);
      }

      else if (localName.equals(decode(""))) {

        // Without the attribute a descriptor is pushed; with it, a value reference is recorded
        // against the current element and nothing is pushed.
        if (attributes.getIndex(decode("")) == -1) {
          pushDescriptor(attributes);
        } else {
          handleValue(attributes);
        }

      }

      else if (localName.equals(decode(""))
          || localName.equals(decode(""))) {
        // ignored
      }

      else if (localName.equals(decode(""))
          || localName.equals(decode(""))) {

        // Failures while loading the included file are reported as a SAXException that carries
        // only the exception's message text.
        try {

          // Recursively load the other file
          this.loader.include(attributes.getValue(decode("")));

        } catch (IOException e) {
          throw new SAXException(decode("") + e.getMessage());
        } catch (ParserConfigurationException e) {
          throw new SAXException(decode("") + e.getMessage());
        }

      } else {
        // Unrecognised element names are only logged, and parsing continues.
        this.log.handle(new IntAttribute(
            decode("") + localName, 10));
      }

    } catch (XmlSchemaException e) {
      throw new SAXException(e);
    } catch (XmlParseException e) {
      throw new SAXException(e);
    } catch (XmlMismatchException e) {
      throw new SAXException(e);
    } catch (XmlDriverException e) {
      throw new SAXException(e);
    } catch (NoElementException e) {
      throw new SAXException(e);
    } catch (XmlNodeException e) {
      throw new SAXException(e);
    } catch (XmlFormatException e) {
      throw new SAXException(e);
    } catch (XmlCompareException e) {
      throw new SAXException(e);
    } catch (XmlTypeException e) {
      throw new SAXException(e);
    } catch (XmlValueException e) {
      throw new SAXException(e);
    } catch (XmlStateException e) {
      throw new SAXException(e);
    } catch (XmlDeclException e) {
      throw new SAXException(e);
    }

  }

  /**
   * Resolves the attribute to a qualified name and records it in the Linker against the top
   * object. Only a TreeNode or DelegatingContainer is accepted; anything else raises a
   * RuntimeException, which the SAXException wrapping in startElement does not catch.
   */
  private void handleValue(Attributes attributes)
      throws XmlSchemaException,
        XmlDeclException,
        NoElementException {

    QualifiedName reference = Names.lookupQualified(this.namespaces, attributes
        .getValue(decode("")));

    Object element = this.stack.peekElement();
    if (element instanceof TreeNode || element instanceof DelegatingContainer) {
      this.mappings.addAttribute(reference, element);
    } else {
      throw new RuntimeException(
          decode("")
              + element.getClass().getName());
    }

  }

  /**
   * The descriptor is registered in the Linker and pushed, so relations nested inside it are
   * linked to it through the Reference2 branch of openRelation.
   */
  private void pushDescriptor(Attributes attributes)
      throws XmlSchemaException,
        XmlDeclException {
    QualifiedName name = Names.lookupQualified(this.namespaces, attributes
        .getValue(decode("")));
    Reference2 d = new Reference2(name);
    this.mappings.addReference(d);
    this.stack.push(d);

  }

  /**
   * Sets the index of the open sequence or element from a referenced container. With no attribute,
   * resolveIndex returns -1, so the index becomes -1. When the lookup raises XmlTypeException, the
   * name is instead handed to builder.update. Any other top object is rejected.
   */
  private void addChildValue(Attributes attributes) throws NoElementException,
      SAXException,
      XmlSchemaException,
      XmlDeclException,
      XmlTypeException,
      XmlFormatException,
      XmlParseException {

    Object node = this.stack.peekElement();

    if (node instanceof IndexedContainer) {

      IndexedContainer join = (IndexedContainer) node;

      try {

        int index = resolveIndex(attributes.getValue(decode("")));

        join.setIndex(index);

      } catch (XmlTypeException e) {

        this.builder.update(
            (Object) join,
            Names.lookupQualified(this.namespaces, attributes
                .getValue(decode(""))));

      }
    }

    else if (node instanceof NodeBinding) {

      NodeBinding target = (NodeBinding) node;

      try {
        int index = resolveIndex(attributes.getValue(decode("")));
        target.setIndex(index);
      } catch (XmlTypeException e) {

        this.builder.update(target, Names.lookupQualified(this.namespaces,
            attributes.getValue(decode(""))));
      }

    } else {

      throw new SAXException(
          decode(""));
    }

  }

  /**
   * Needs an open object. A relation gets one binding named after itself with index 0. A wrapper
   * either gets one such binding, when the second part of the split attribute matches the
   * constant, or copies the elements, and the nodes if the source is also a wrapper, of a
   * container resolved by name. Names.split must return at least two parts here.
   */
  private void addItems(Attributes attributes)
      throws SAXException,
        XmlMismatchException,
        XmlDriverException,
        NoElementException,
        XmlSchemaException,
        XmlTypeException,
        XmlFormatException,
        XmlParseException,
        XmlDeclException {

    if (!stack.hasElement())
      throw new SAXException(decode(""));

    Object node = this.stack.peekElement();

    if (node instanceof TreeNode) {

      TreeNode element = (TreeNode) node;

      NodeBinding holder = TreeNode.createBinding(element.getName(), 0);

      element.addBinding(holder);

    }
    else if (node instanceof DelegatingContainer) {

      DelegatingContainer wrapper = (DelegatingContainer) node;

      String container = attributes.getValue(decode(""));
      String[] parts = Names.split(container);

      if (parts[1].equals(decode(""))) {
        wrapper.addElement(TreeNode.createBinding(wrapper.getName(), 0));
        return;
      }

      try {

        MemberInvoker invoker = new MemberInvoker();

        // The resolved object is cast to ElementContainer; its elements are copied one by one into
        // this wrapper.
        ElementContainer reference = (ElementContainer) invoker.resolve(
            this.namespaces,
            decode(""),
            container);

        for (Iterator i = new ArrayIterator(reference.getElements()); i.hasNext(); ) {

          wrapper.addElement((NodeBinding) i.next());
        }

        if (reference instanceof DelegatingContainer) {
          DelegatingContainer wrapperExt = (DelegatingContainer) reference;

          for (Iterator i = new ArrayIterator(wrapperExt.getNodes()); i.hasNext(); ) {

            TreeNode source = (TreeNode) i.next();

            // A node the wrapper refuses with XmlCompareException is skipped, so one clash does
            // not stop the rest from being copied.
            try {
              wrapper.addNode(source);
            } catch (XmlCompareException e) {
              continue;
            }

          }
        }

      } catch (XmlAttributeException e) {

        // Resolution failures are both reported as XmlTypeException naming the container text,
        // which startElement then wraps.
        throw new XmlTypeException(
            decode("") + container
                + decode(""));
      } catch (XmlEntityException e) {
        throw new XmlTypeException(
            decode("") + container
                + decode(""));
      }

    } else {
      throw new SAXException(
          decode("") + node.getClass().getName()
              + decode(""));
    }

  }

  /**
   * Nested: named from the stack path and attached as user data of a relation, or as the value of
   * an element binding. Top level: named from the attribute and passed to builder.remove. The
   * group is pushed in both cases, so the matching close pops it.
   */
  private void openSequence(Attributes attributes) throws NoElementException,
      XmlSchemaException,
      XmlStateException,
      XmlDriverException,
      SAXException,
      XmlParseException,
      XmlDeclException {

    IndexedContainer group;

    if (this.stack.hasElement()) {

      QualifiedName name = this.stack.buildName(this.namespaces);
      group = new IndexedContainer(name);

      Object parent = this.stack.peekElement();
      if (parent instanceof TreeNode) {

        TreeNode entry = (TreeNode) parent;
        // A relation that already has a registry (a resolved target container) cannot also own a
        // sequence.
        if (entry.getRegistry() != null)
          throw new SAXException(
              decode("")
                  + entry.getName());

        entry.setUserData(group);

      } else if (parent instanceof NodeBinding) {

        NodeBinding alias = (NodeBinding) parent;
        alias.setValue(group);

      } else {
        throw new SAXException(
            decode("")
                + parent.getClass().getName() + decode(""));

      }

    } else {

      QualifiedName name = Names.lookupQualified(this.namespaces, attributes
          .getValue(decode("")));
      group = new IndexedContainer(name);

      this.builder.remove(group);
    }

    this.stack.push(group);

  }

  /**
   * Builds an element binding. Its depth is 1 only when the cardinality attribute equals the
   * constant (case ignored); any other value, or no attribute, gives 2. Its index is set before
   * the value is converted, because convert receives the binding itself. The binding is always
   * pushed, even when it could not be attached.
   */
  private void openElement(Attributes attributes)
      throws XmlSchemaException,
        SAXException,
        NoElementException,
        XmlMismatchException,
        XmlDriverException,
        XmlTypeException,
        XmlFormatException,
        XmlDeclException,
        XmlParseException {

    NodeBinding newChild = new NodeBinding(Names.lookupQualified(this.namespaces,
        attributes.getValue(decode(""))));

    String cardinality = attributes.getValue(decode(""));
    if (cardinality != null) {

      newChild
          .setDepth(cardinality.equalsIgnoreCase(decode("")) ?
          1
              : 2);

    } else {

      newChild.setDepth(2);

    }

    try {

      int index = resolveIndex(attributes.getValue(decode("")));

      newChild.setIndex(index);

    } catch (XmlTypeException e) {

      this.builder.update(newChild, Names.lookupQualified(this.namespaces,
          attributes.getValue(decode(""))));

    }

    try {

      Object parent = this.stack.peekElement();

      if (parent instanceof TreeNode) {

        TreeNode registry = (TreeNode) parent;

        // Whenever the relation has no registry, a fresh IndexedContainer named from the stack
        // path is set as its user data before the binding is added, replacing any user data it
        // had.
        if (registry.getRegistry() == null) {

          IndexedContainer join = new IndexedContainer(this.stack
              .buildName(this.namespaces));
          registry.setUserData(join);

        }

        registry.addBinding(newChild);

      } else if (parent instanceof DelegatingContainer) {

        DelegatingContainer e = (DelegatingContainer) parent;
        e.addElement(newChild);

      } else if (parent instanceof Definition) {

        Definition entity = (Definition) parent;
        entity.addBinding(newChild);

      } else {

        throw new SAXException(
            decode("")
                + parent.getClass().getName());
      }

    } catch (NoElementException e) {
      // An element opened with an empty stack is only logged with value 1, not rejected, and is
      // still converted and pushed below.
      this.log
          .handle(
              new IntAttribute(
                  decode("")
                      + newChild + decode("")
                      , 1));
    }

    // set the converted value, if given
    if (attributes.getIndex(decode("")) != -1) {

      Object value = this.parser.convert(newChild, attributes.getValue(decode("")));
      newChild.setValue(value);
    }

    // push the new child onto the stack
    this.stack.push(newChild);

  }

  /**
   * Top level: named through qualifiedName (so defaultNamespace applies), passed to builder.remove
   * and pushed. Nested: only a relation without a registry may own the wrapper, as its user data;
   * any other parent is rejected.
   */
  private void openWrapper(Attributes attributes) throws NoElementException,
      XmlParseException,
      XmlSchemaException,
      XmlStateException,
      SAXException,
      XmlDriverException,
      XmlDeclException {

    if (!this.stack.hasElement()) {

      DelegatingContainer table = new DelegatingContainer(qualifiedName(attributes));
      this.builder.remove(table);

      this.stack.push(table);

    } else {

      DelegatingContainer table = new DelegatingContainer(this.stack.buildName(this.namespaces));

      Object currentElement = this.stack.peekElement();

      if (currentElement instanceof TreeNode) {

        TreeNode parent = (TreeNode) currentElement;
        if (parent.getRegistry() == null) {

          parent.setUserData(table);
        } else {

          throw new SAXException(
              decode("")
                  + parent.getName());
        }

      } else {

        throw new SAXException(
            decode("")
            + currentElement.getClass().getName());
      }

      this.stack.push(table);
    }

  }

  /**
   * Example: the attribute resolves to namespace A with local name x. With defaultNamespace set to
   * N the result is (N, x); with defaultNamespace null it stays (A, x).
   */
  private QualifiedName qualifiedName(Attributes attributes)
      throws XmlSchemaException,
        XmlDeclException {

    QualifiedName name = Names.lookupQualified(this.namespaces, attributes.getValue(decode("")));
    if (defaultNamespace != null) {
      name = new QualifiedName(defaultNamespace, name.getLocalName());
    }
    return name;

  }

  /**
   * Records a property name against the current relation or wrapper; nothing is pushed, so the
   * matching close must not pop.
   */
  private void addBinding(Attributes attributes) throws NoElementException,
      XmlSchemaException,
      XmlDeclException {
    QualifiedName name = Names.lookupQualified(this.namespaces, attributes
        .getValue(decode("")));

    Object element = this.stack.peekElement();
    if (element instanceof TreeNode || element instanceof DelegatingContainer) {
      this.mappings.addProperty(name, element);
    } else {
      throw new RuntimeException(
          decode("")
              + element.getClass().getName());
    }
  }

  /**
   * The raw attribute string names the Definition without namespace lookup. The Definition is
   * registered in the Linker and pushed as the parent for nested elements.
   */
  private void openTag(Attributes attributes) {

    Definition entity = new Definition(attributes.getValue(decode("")));
    this.mappings.addElement(entity);

    this.stack.push(entity);
  }

  /**
   * Two forms. Without the first attribute, a bare relation is named from the second attribute
   * (which must exist) and is not inserted into the builder. With it, the relation gets creation
   * and removal times, an optional target, and is inserted. Both forms are then linked to the
   * current parent and pushed.
   */
  private void openRelation(Attributes attributes)
      throws XmlSchemaException,
        NoElementException,
        XmlNodeException,
        XmlFormatException,
        XmlCompareException,
        XmlDriverException,
        XmlTypeException,
        SAXException,
        XmlValueException,
        XmlDeclException,
        XmlParseException {

    TreeNode foreignKey;

    if (attributes.getIndex(decode("")) == -1) {
      if (attributes.getIndex(decode("")) == -1) {
        throw new SAXException(decode(""));
      }

      QualifiedName id = Names.lookupQualified(this.namespaces, attributes
          .getValue(decode("")));
      QualifiedName type = id;
      foreignKey = new TreeNode(type);

    } else {

      // the relationship type
      QualifiedName type = qualifiedName(attributes);

      // create a new relationship object
      foreignKey = new TreeNode(type);

      // The cardinality supplies defaults: its minimum for creation time and its maximum for
      // removal time.
      Cardinality range = this.stack.getCardinality();

      // set the creation time
      if (attributes.getIndex(decode("")) == -1) {

        // default to the lower limit of the current cardinality
        foreignKey.setCreatedAt(range.getMin());

      } else {

        // Integer.parseInt throws the unchecked NumberFormatException on non-numeric text; it is
        // not wrapped in SAXException.
        int creationTime = Integer.parseInt(attributes.getValue(decode("")));
        foreignKey.setCreatedAt(creationTime);

      }

      // Example: creation time "0" gives a hidden relation; no attribute with a cardinality
      // minimum of 3 gives creation time 3 and a visible relation.
      foreignKey.setHidden(foreignKey.getCreatedAt() == 0 ? true : false);

      // set the dead time
      if (attributes.getIndex(decode("")) == -1) {

        // default to the upper limit of the current cardinality
        foreignKey.setModifiedAt(range.getMax());

      } else {

        int removalTime;
        String temp = attributes.getValue(decode(""));

        // The special constant marks an open-ended relation and stores -1; any other text must
        // parse as an int.
        if (temp.equals(decode(""))) {

          foreignKey.setModifiedAt(-1L);

        } else {

          removalTime = Integer.parseInt(temp);
          foreignKey.setModifiedAt(removalTime);

        }
      }

      int anchor = attributes.getIndex(decode(""));
      if (anchor != -1) {
        String value = attributes.getValue(anchor);
        QualifiedName referenceText = Names.lookupQualified(this.namespaces, value);
        foreignKey.setTarget(referenceText);

        ElementContainer target = null;
        QualifiedName guest = referenceText;

        try {

          // A failed lookup raises XmlTypeException, which is swallowed, so no registry is set but
          // the reference name is still passed as guest.
          target = this.builder.getRoot().findContainerByName(referenceText);

          // A found container whose local name matches the constant is inserted with a null guest.
          if (target.getLocalName().equals(decode("")))
            guest = null;

        } catch (XmlTypeException e) {
        }

        if (target != null) {
          foreignKey.setRegistry(target);
        }

        this.builder.insert(foreignKey, guest);

      } else {

        this.builder.insert(foreignKey, null);

      }

    }

    // if we're building a relationship, set the link properties
    if (this.stack.hasElement()) {
      Object parent = this.stack.peekElement();

      if (parent instanceof TreeNode) {
        // --- nested relationship
        TreeNode registry = (TreeNode) parent;
        this.builder.link(registry.getName(), foreignKey.getName());

      } else if (parent instanceof DelegatingContainer) {
        // --- relationship is inside a wrapper
        DelegatingContainer e = (DelegatingContainer) parent;
        this.builder.attach(e, foreignKey.getName());

      } else if (parent instanceof Definition) {
        // --- relationship is a direct child of the entity
        Definition entity = (Definition) parent;
        throw new SAXException(
            decode("")
                + foreignKey.getName()
                    .toString()
                + decode("")
                + entity.getName() + "");
      } else if (parent instanceof Reference2) {
        // --- relationship is a descriptor of the element
        Reference2 descr = (Reference2) parent;
        this.mappings.addLink(foreignKey, descr);

      } else {

        throw new SAXException(
            decode("")
                + parent.getClass()
                    .getName());
      }

      // push the new relationship onto the stack
      this.stack.push(foreignKey);

    } else {

      // push the new relationship onto the stack
      this.stack.push(foreignKey);
    }

  }

  // §  endelement    §
  // =========================================================================

  public void endElement(String namespace, String localName, String raw)
      throws SAXException {

    // Definitions and descriptors are popped only if they are on top. Start branches that push
    // nothing (addBinding, handleValue) leave another object there, and this guard keeps their
    // closes from popping it.
    super.endElement(namespace, localName, raw);

    try {

      if (localName.equals(decode(""))) {

        popEntry();

      }
      else if (localName.equals(decode(""))) {
        popDescriptor();

      }
      else if (localName.equals(decode(""))
          || localName.equals(decode(""))
          || localName.equals(decode(""))
          || localName.equals(decode("")))
      {
        // These closes pop the top unconditionally; the relation case then casts it to TreeNode.
        Object element = this.stack.pop();

        if (localName.equals(decode(""))) {
          TreeNode relation = (TreeNode) element;
          // A relation closed with neither target nor registry gets a new IndexedContainer with
          // index 0 as user data, replacing any user data that nested elements set.
          if (relation.getTarget() == null && relation.getRegistry() == null) {
            // create a new container
            IndexedContainer join = new IndexedContainer(relation.getName());
            join.setIndex(0);
            relation.setUserData(join);
          }

        }
      }

    } catch (NoElementException e) {
      // A pop or peek on an empty stack aborts the parse as a SAXException.
      throw new SAXException(e);
    }

  }

  /**
   * Pops only when a descriptor is on top; otherwise the stack is left unchanged.
   */
  private void popDescriptor() throws NoElementException {

    if (this.stack.peekElement() instanceof Reference2)
      this.stack.pop();

  }

  /**
   * Pops only when a Definition is on top, so closing a property binding keeps its parent open.
   */
  private void popEntry() throws NoElementException {
    if (this.stack.peekElement() instanceof Definition)
      this.stack.pop();
  }

  // §   enddocument    §
  // =========================================================================

  public void endDocument() throws SAXException {

    // The returned entries are discarded; only what getEntries does to the builder matters at end
    // of document.
    this.builder.getEntries();

  }

  /**
   * Opens and registers the store for a URI the first time it is seen, then aliases the prefix.
   * Unlike the root element handling, this overwrites an existing alias. Parse failures are
   * reported with only the URI.
   */
  public void startPrefixMapping(String prefix, String uri) throws SAXException {

    try {
      if (!this.namespaces.hasStore(uri)) {
        this.namespaces.register(this.nameResolver.open(uri));
      }
      this.namespaces.alias(prefix, uri);
    } catch (XmlResolveException e) {
      throw new SAXException(e);
    } catch (XmlParseException e) {
      throw new SAXException(
          decode("") + uri);
    }
  }

  /**
   * Removes the store registered under the prefix whose scope ends; an undeclared prefix is
   * reported as a SAXException naming it.
   */
  public void endPrefixMapping(String prefix) throws SAXException {

    try {
      this.namespaces.unregister(prefix);
    } catch (XmlDeclException e) {
      throw new SAXException(
          decode("") + prefix);
    }

  }

  /**
   * Returns -1 for a null name. Otherwise it resolves the name, finds the container in the
   * builder's root, requires it to be an IndexedContainer and returns its index; for example, a
   * container at index 4 yields 4. Lookup failures propagate as XmlTypeException, which callers
   * turn into builder.update.
   */
  private int resolveIndex(String name)
      throws SAXException,
        XmlSchemaException,
        XmlTypeException,
        XmlFormatException,
        XmlDeclException,
        XmlParseException {

    if (name == null) return -1;

    // check the container
    QualifiedName area = Names.lookupQualified(this.namespaces, name);

    Named container = this.builder.getRoot().findContainerByName(area);

    if (!(container instanceof IndexedContainer))
      throw new SAXException(
          decode("")
              + container.getNamespace() + decode(""));

    return ((IndexedContainer) container).getIndex();
  }

  /**
   * XORs each char with one of five masks chosen by its position modulo 5, so the length is kept
   * and applying it twice restores the input. Example: the char at index 7 uses 7 % 5 = 2, mask
   * 0x7F.
   */
  private static String decode(String buffer) {
    char[] result = buffer.toCharArray();
    int i;
    int m = result.length;
    for (i = 0; i < m; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 0x3F;
          break;
        case 1:
          mask = 0x0B;
          break;
        case 2:
          mask = 0x7F;
          break;
        case 3:
          mask = 0x4E;
          break;
        case 4:
        default:
          mask = 0x22;
          break;
      }
      // Every mask is below 0x80, so only the low seven bits of each char change.
      result[i] ^= mask; // decode
    }
    return new String(result);
  }

}
