/*
 * Keeps a set of NodeBinding children in a hash map keyed by their qualified name, and offers
 * lookup, listing and path-based search over them. addElement rejects a second binding with a name
 * that is already present, so each key maps to one binding. getElement throws PathException
 * instead of returning null. findElement splits a path with Names.split: an empty first part
 * starts a scan of all children for one whose namespace equals the second part; otherwise the path
 * is resolved through the Registry to a qualified name and looked up directly.
 */
package com.torrorix.jdbc.driver.xml.tree;

import com.torrorix.jdbc.driver.xml.XmlDriverException;
import com.torrorix.jdbc.driver.xml.catalog.Names;
import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.jdbc.driver.xml.catalog.Registry;
import com.torrorix.jdbc.driver.xml.error.XmlDeclException;
import com.torrorix.jdbc.driver.xml.error.XmlFormatException;
import com.torrorix.jdbc.driver.xml.error.XmlMismatchException;
import com.torrorix.jdbc.driver.xml.error.XmlSchemaException;

import java.util.HashMap;
import java.util.Map;

public abstract class Container implements ElementContainer {
    private QualifiedName name;
    /**
     * Raw map from QualifiedName to NodeBinding; its iteration order is HashMap order, so getKeys
     * and getElements list children in no insertion order.
     */
    private Map children = new HashMap();
    /**
     * Public and static, so one assignment changes the branch taken by every container, binding
     * and node in this package that reads it.
     */
    public static boolean strict = false;

    protected Container(QualifiedName qualifiedName) {
        this.name = qualifiedName;
    }

    public String getNamespace() {
        return this.name.getNamespace();
    }

    public String getLocalName() {
        return this.name.getLocalName();
    }

    /**
     * On a clash the existing binding is kept and XmlMismatchException reports this container's
     * name together with the clashing key.
     */
    public void addElement(NodeBinding binding) throws XmlDriverException, XmlMismatchException {
        if (this.children.containsKey(binding.getQualifiedName())) {
            throw new XmlMismatchException(this.getName(), binding.getQualifiedName());
        } else {
            this.children.put(binding.getQualifiedName(), binding);
        }
    }

    /**
     * Both this container and the requested key go into the PathException, so callers never see
     * null.
     */
    public NodeBinding getElement(QualifiedName qualifiedName) throws PathException {
        NodeBinding binding = (NodeBinding) this.children.get(qualifiedName);
        if (binding == null) {
            throw new PathException(this.getName(), qualifiedName);
        } else {
            return binding;
        }
    }

    /**
     * Copies the current keys into a new array sized to the map, so later additions do not show in
     * it.
     */
    public QualifiedName[] getKeys() {
        return (QualifiedName[]) this.children.keySet().toArray(new QualifiedName[this.children.keySet().size()]);
    }

    public NodeBinding[] getElements() {
        return (NodeBinding[]) this.children.values().toArray(new NodeBinding[this.children.values().size()]);
    }

    public QualifiedName getName() {
        return this.name;
    }

    public boolean containsKey(QualifiedName key) {
        return this.children.containsKey(key);
    }

    /**
     * Example: when the first part is empty, every child's namespace is compared with the second
     * part; no match gives PathException with the path, two matches give XmlFormatException, and
     * exactly one returns that binding. A non-empty first part goes through Names.lookupQualified
     * and getElement, so an unknown name surfaces as PathException.
     */
    public NodeBinding findElement(Registry registry, String path) throws PathException, XmlFormatException, XmlSchemaException, XmlDeclException {

        String[] parts = Names.split(path);
        if (parts[0].length() == 0) {
            // without a prefix the name must match exactly one element
            NodeBinding[] elements = this.getElements();
            NodeBinding found = null;
            int i = 0;

            while (true) {
                NodeBinding current;
                // Once every child has been seen, non-strict mode ends the scan here with the
                // single match, or with PathException when nothing matched.
                if (i >= elements.length) {
                    current = found;
                    if (!Container.strict) {
                        if (current == null) {
                            throw new PathException(path);
                        }
                        return found;
                    }
                } else {
                    current = elements[i];
                }

                // A second child with the same namespace makes the name ambiguous, so the scan
                // stops instead of picking one.
                if (current.getNamespace().equals(parts[1])) {
                    if (found != null) {
                        throw new XmlFormatException(new StringBuffer(decode("")).append(path).toString());
                    }

                    found = elements[i];
                }

                ++i;
            }
        } else {
            return this.getElement(Names.lookupQualified(registry, path));
        }
    }

    /**
     * Restores a literal by XORing each character with one of five keys from a table private to
     * this class, chosen by the character's position modulo 5.
     */
    private static String decode(String encoded) {

        char[] chars = encoded.toCharArray();
        int len = chars.length;

        for (int i = 0; i < len; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 37;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars);
    }
}
