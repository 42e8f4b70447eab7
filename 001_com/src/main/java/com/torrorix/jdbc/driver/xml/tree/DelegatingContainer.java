/*
 * Combines Container's binding map with a NodeRegistry whose node operations are forwarded
 * unchanged to a MapNodeRegistry built for the same qualified name. Bindings (addElement,
 * getElement, findElement) live in the inherited map, while tree nodes (addNode, getNode, getNodes
 * and the contains checks) live in the delegate, so the two collections are independent of each
 * other. toString renders this container's namespace followed by the namespace of each child
 * binding.
 */
package com.torrorix.jdbc.driver.xml.tree;

import com.torrorix.jdbc.driver.xml.XmlDriverException;
import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.jdbc.driver.xml.error.XmlCompareException;
import com.torrorix.jdbc.driver.xml.error.XmlNodeException;
import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlseventh.collections.ArrayIterator;

import java.util.Iterator;

public class DelegatingContainer extends Container implements NodeRegistry {
    /**
     * Set once in the constructor and not reassigned in this class, so the forwarding methods call
     * it without a null check.
     */
    private NodeRegistry delegate;

    public DelegatingContainer(QualifiedName qualifiedName) {
        super(qualifiedName);
        this.delegate = new MapNodeRegistry(qualifiedName);
    }

    /**
     * Builds the QualifiedName and chains to the primary constructor, so the delegate is set up
     * the same way.
     */
    public DelegatingContainer(String namespace, String localName) {
        this(new QualifiedName(namespace, localName));
    }

    /**
     * Builds the text by repeated StringBuffer concatenation: a decoded prefix, then this
     * container's namespace, then the namespace of each child binding in getElements order.
     */
    public String toString() {

        boolean flag = strict;
        String output = new StringBuffer(decode("")).append(this.getNamespace()).append("").toString();
        boolean isFirstElement = true;
        // element names are joined with a separator between them
        Iterator iter = new ArrayIterator(this.getElements());
        // In non-strict mode checkNext starts true, so the first pass only tests hasNext; after
        // that the loop alternates between a hasNext test and consuming one element.
        boolean checkNext = !flag;

        while (true) {
            Object obj;
            if (checkNext) {
                if (iter.hasNext()) {
                    checkNext = false;
                    continue;
                }

                // With no elements left, the accumulated text gets its closing append and is
                // returned in non-strict mode.
                obj = new StringBuffer(String.valueOf(output)).append("").toString();
                if (!flag) {
                    if (NestedException.traceFlag) {
                        strict = !flag;
                    }

                    return (String) obj;
                }
            } else {
                obj = iter.next();
            }

            NodeBinding binding = (NodeBinding) obj;
            separator:
            {
                // The first element is appended without a leading separator; each later one is
                // preceded by the decoded separator.
                if (isFirstElement) {
                    isFirstElement = false;
                    if (!flag) {
                        break separator;
                    }
                }

                output = new StringBuffer(String.valueOf(output)).append(decode("")).toString();
            }

            output = new StringBuffer(String.valueOf(output)).append(binding.getNamespace()).toString();
            checkNext = true;
        }
    }

    /**
     * Any XmlCompareException or XmlDriverException here comes from the delegate, not from the
     * inherited binding map.
     */
    public void addNode(TreeNode node) throws XmlCompareException, XmlDriverException {
        this.delegate.addNode(node);
    }

    public TreeNode getNode(QualifiedName key) throws XmlNodeException {
        return this.delegate.getNode(key);
    }

    public TreeNode getNode(String namespace, String localName) throws XmlNodeException {
        return this.delegate.getNode(namespace, localName);
    }

    public TreeNode[] getNodes() {
        return this.delegate.getNodes();
    }

    public QualifiedName[] getNodeNames() {
        return this.delegate.getNodeNames();
    }

    public boolean containsNode(TreeNode node) {
        return this.delegate.containsNode(node);
    }

    public boolean containsNodeName(QualifiedName key) {
        return this.delegate.containsNodeName(key);
    }

    /**
     * Uses the same positional XOR scheme as Container's decoder, but with a five-key table
     * private to this class.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int len = chars.length;

        for(int i = 0; i < len; ++i) {
            int endc;
            switch (i % 5) {
                case 0:
                    endc = 66;
                    break;
                case 1:
                    endc = 6;
                    break;
                case 2:
                    endc = 122;
                    break;
                case 3:
                    endc = 22;
                    break;
                default:
                    endc = 99;
            }

            chars[i] = (char)(chars[i] ^ endc);
        }

        return new String(chars);
    }
}
