/*
 * Represents a named node that reaches its children and bindings through an ElementContainer
 * registry rather than holding them itself. Node-level operations (getNode, getNodes, addNode, the
 * contains checks) go through requireNavigator, which needs the registry to also be a
 * NodeRegistry, as DelegatingContainer is. Binding-level operations (resolve, hasBinding,
 * addBinding, getBinding, listBindings) call the ElementContainer directly with no null check, so
 * setRegistry must come first. Besides this the node carries plain metadata: a target name, hidden
 * and closed flags, creation and modification times, user data and a listener.
 */
package com.torrorix.jdbc.driver.xml.tree;

import com.torrorix.jdbc.driver.xml.XmlDriverException;
import com.torrorix.jdbc.driver.xml.catalog.Named;
import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.jdbc.driver.xml.catalog.Registry;
import com.torrorix.jdbc.driver.xml.error.XmlCompareException;
import com.torrorix.jdbc.driver.xml.error.XmlDeclException;
import com.torrorix.jdbc.driver.xml.error.XmlFormatException;
import com.torrorix.jdbc.driver.xml.error.XmlMismatchException;
import com.torrorix.jdbc.driver.xml.error.XmlNodeException;
import com.torrorix.jdbc.driver.xml.error.XmlSchemaException;
import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlseventh.collections.ArrayIterator;

import java.util.Iterator;

public class TreeNode implements Named, NodeRegistry {
    private static final String EMPTY = "";
    private QualifiedName name;
    private ElementContainer registry;
    private QualifiedName target;
    private boolean hidden = false;
    /**
     * -1 means the time was never set; both setters take milliseconds.
     */
    private long createdAt = -1L;
    private long modifiedAt = -1L;
    private boolean closed = false;
    private Object userData;
    private Binding listener;

    public TreeNode(QualifiedName qualifiedName) {
        this.name = qualifiedName;
    }

    public TreeNode(String namespace, String localName) {
        this(new QualifiedName(namespace, localName));
    }

    /**
     * Builds a new name from an empty namespace and a decoded local name; this node's own name is
     * not used.
     */
    public QualifiedName createName() {
        return new QualifiedName("", decode(""));
    }

    /**
     * Starts with a decoded prefix and this node's namespace. In non-strict mode, a node without a
     * registry gets a decoded marker and stops there; otherwise the namespace of each binding
     * follows, with the first one having no separator before it.
     */
    public String toString() {

        boolean flag = Container.strict;
        String str = new StringBuffer(decode("")).append(this.getNamespace()).append("").toString();
        boolean isFirst = true;
        render:
        {
            if (this.getRegistry() == null) {
                str = new StringBuffer(String.valueOf(str)).append(decode("")).toString();
                if (!flag) {
                    break render;
                }

                NestedException.traceFlag = !NestedException.traceFlag;
            }

            // element names are joined with a separator between them
            Iterator elementIterator = new ArrayIterator(this.getRegistry().getElements());
            // Because checkNext starts true, the first pass only tests hasNext, so an empty
            // registry ends the loop before any element is read.
            boolean checkNext = !flag;

            while (true) {
                if (checkNext) {
                    if (!elementIterator.hasNext()) {
                        break;
                    }

                    checkNext = false;
                } else {
                    NodeBinding binding = (NodeBinding) elementIterator.next();
                    separator:
                    {
                        if (isFirst) {
                            isFirst = false;
                            if (!flag) {
                                break separator;
                            }
                        }

                        str = new StringBuffer(String.valueOf(str)).append(decode("")).toString();
                    }

                    str = new StringBuffer(String.valueOf(str)).append(binding.getNamespace()).toString();
                    checkNext = true;
                }
            }
        }

        return new StringBuffer(String.valueOf(str)).append("").toString();
    }

    public void setUserData(Object obj) {
        this.userData = obj;
    }

    public Object getUserData() {
        return this.userData;
    }

    public QualifiedName getName() {
        return this.name;
    }

    public void setListener(Binding binding) {
        this.listener = binding;
    }

    public Binding getListener() {
        return this.listener;
    }

    public void setModifiedAt(long milliseconds) {
        this.modifiedAt = milliseconds;
    }

    public long getModifiedAt() {
        return this.modifiedAt;
    }

    public void setCreatedAt(long milliseconds) {
        this.createdAt = milliseconds;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public void setHidden(boolean hide) {
        this.hidden = hide;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    /**
     * An XmlDriverException raised in the try block, including requireNavigator's failure for a
     * missing or non-NodeRegistry registry, is reported as XmlNodeException for the requested
     * name.
     */
    public TreeNode getNode(String namespace, String localName) throws XmlNodeException {
        try {
            return this.requireNavigator().getNode(namespace, localName);
        } catch (XmlDriverException e) {
            throw new XmlNodeException(new QualifiedName(namespace, localName));
        }
    }

    /**
     * Without a usable registry these reads return empty arrays instead of throwing, so callers
     * cannot tell "no registry" apart from "no nodes".
     */
    public TreeNode[] getNodes() {
        try {
            return this.requireNavigator().getNodes();
        } catch (XmlDriverException e) {
            return new TreeNode[0];
        }
    }

    public QualifiedName[] getNodeNames() {
        try {
            return this.requireNavigator().getNodeNames();
        } catch (XmlDriverException e) {
            return new QualifiedName[0];
        }
    }

    /**
     * Unlike the read methods, a missing or unusable registry propagates here as
     * XmlDriverException.
     */
    public void addNode(TreeNode node) throws XmlCompareException, XmlDriverException {
        this.requireNavigator().addNode(node);
    }

    /**
     * A null registry also fails the instanceof test; the error message includes this node's
     * namespace between two decoded fragments.
     */
    private NodeRegistry requireNavigator() throws XmlDriverException {
        if (this.getRegistry() == null || !(this.getRegistry() instanceof NodeRegistry)) {
            throw new XmlDriverException(new StringBuffer(decode("")).append(this.getNamespace()).append(decode("")).toString());
        } else {
            return (NodeRegistry) this.getRegistry();
        }
    }

    /**
     * Checks the QualifiedName that QualifiedName.copyOf builds from the node through
     * containsNodeName, so it returns false when no usable registry exists.
     */
    public boolean containsNode(TreeNode node) {
        return this.containsNodeName(QualifiedName.copyOf(node));
    }

    public boolean containsNodeName(QualifiedName key) {
        try {
            return this.requireNavigator().containsNodeName(key);
        } catch (XmlDriverException e) {
            return false;
        }
    }

    public ElementContainer getRegistry() {
        return this.registry;
    }

    public void setRegistry(ElementContainer container) {
        this.registry = container;
    }

    /**
     * Used by IndexedContainer's constructor. The binding's name is built from an empty namespace
     * and a decoded local name, not from the name argument, and its depth is fixed at DEPTH_TWO.
     */
    public static NodeBinding createBinding(QualifiedName name, int index) {
        NodeBinding binding = new NodeBinding(new QualifiedName("", decode("")));
        binding.setIndex(index);
        binding.setDepth(2);
        return binding;
    }

    public String getLocalName() {
        return this.name.getLocalName();
    }

    /**
     * Splits the name and reuses the string overload, so errors are handled the same way.
     */
    public TreeNode getNode(QualifiedName qualifiedName) throws XmlNodeException {
        return this.getNode(qualifiedName.getNamespace(), qualifiedName.getLocalName());
    }

    public String getNamespace() {
        return this.name.getNamespace();
    }

    /**
     * Reads the field directly; a null registry causes a NullPointerException here and in the
     * other binding methods below.
     */
    public NodeBinding[] listBindings() {
        return this.registry.getElements();
    }

    /**
     * Delegates to the registry's findElement, so when the registry is a Container, that method's
     * path rules and exceptions apply.
     */
    public NodeBinding resolve(Registry registry, String path) throws PathException, XmlFormatException, XmlSchemaException, XmlDeclException {
        return this.getRegistry().findElement(registry, path);
    }

    public boolean hasBinding(QualifiedName key) {
        return this.getRegistry().containsKey(key);
    }

    public void addBinding(NodeBinding binding) throws XmlMismatchException, XmlDriverException {
        this.getRegistry().addElement(binding);
    }

    public QualifiedName getTarget() {
        return this.target;
    }

    public void setTarget(QualifiedName qualifiedName) {
        this.target = qualifiedName;
    }

    public NodeBinding getBinding(QualifiedName qualifiedName) throws PathException {
        return this.getRegistry().getElement(qualifiedName);
    }

    public boolean isClosed() {
        return this.closed;
    }

    public void setClosed(boolean flag) {
        this.closed = flag;
    }

    /**
     * Positional XOR decoder with a five-key table private to this class.
     */
    private static String decode(String encoded) {

        char[] chars = encoded.toCharArray();
        int len = chars.length;

        for (int i = 0; i < len; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 103;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars);
    }
}
