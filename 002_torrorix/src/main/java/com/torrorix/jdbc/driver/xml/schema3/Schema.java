/*
 * Holds one TypeLibrary per namespace URI plus a root element, and answers element and type
 * lookups across them. Lookups first pick a library with lookupSchema and then resolve the kind
 * "element" or "type" in it, turning naming and schema errors into the caller's own exception
 * type. Elements and types are added to the library of their own namespace, so addNamespace must
 * run before that, and setRoot only accepts an element that findElement can already resolve.
 * toString prints the tree below the root.
 */
package com.torrorix.jdbc.driver.xml.schema3;

import com.torrorix.jdbc.driver.xml.a.exceptions.IdentifierException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ExportException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ImportException;
import com.torrorix.jdbc.driver.xml.a.exceptions.InvalidNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ModelException;
import com.torrorix.jdbc.driver.xml.a.exceptions.NamingException;
import com.torrorix.jdbc.driver.xml.a.exceptions.QueryException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ReferenceException;
import com.torrorix.jdbc.driver.xml.a.exceptions.SchemaException;
import com.torrorix.jdbc.driver.xml.namespace.NamedItem;
import com.torrorix.jdbc.driver.xml.namespace.QualifiedName;
import com.torrorix.jdbc.driver.xml.namespace.TypeLibrary;
import com.torrorix.xmlfourth.util.StringUtil;
import com.torrorix.xmlseventh.util.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the namespaces of a schema, with their elements and types, and the
 * root element.
 */
public class Schema {
    private Element root;
    /**
     * Maps each namespace URI to its TypeLibrary; addNamespace rejects a second library for the
     * same URI.
     */
    private Map namespaces = new HashMap();
    public static final String ELEMENT_KIND = "element";
    public static final String TYPE_KIND = "type";

    /**
     * Indents two spaces per level and prints each element on its own line. Children are expanded
     * only the first time a local name is met, which stops recursion on cyclic types. For example,
     * a child named item under both order and invoice has its subtree listed only under the first
     * one visited.
     */
    private static StringBuffer describeTree(Element element, int level, Set checked) {
        if (element == null) {
            return new StringBuffer();
        }
        StringBuffer result = new StringBuffer(StringUtil.repeatChar(level * 2, ' ')).append(element.toString()).append("\n");
        if (!checked.contains(element.getLocalName())) {
            checked.add(element.getLocalName());
            Element[] elements = element.elements();
            for (int i = 0; i < elements.length; i++) {
                result.append(describeTree(elements[i], level + 1, checked));
            }
            return result;
        }
        return result;
    }

    public String toString() {
        try {
            return describeTree(getRoot(), 0, new HashSet()).toString();
        } catch (ReferenceException e) {
            return "No root found!";
        } catch (InvalidNameException e) {
            return new StringBuffer("Ambiguous name ").append(e.getMessage()).toString();
        } catch (LookupException e) {
            return new StringBuffer("Namespace not found for ").append(e.getMessage()).toString();
        } catch (ImportException e) {
            return new StringBuffer("Malformed qualified name ").append(e.getMessage()).toString();
        }
    }

    /**
     * Requires a non-null namespace, where empty means no namespace, and a local name with length.
     * A name that cannot be resolved becomes ReferenceException, while an unknown namespace stays
     * LookupException.
     */
    public Element findElement(String nsUri, String localName) throws ReferenceException, LookupException,
            InvalidNameException {
        Preconditions.checkNotNull((Object) nsUri);
        Preconditions.checkHasLength(localName);
        try {
            return (Element) lookupSchema(ELEMENT_KIND, nsUri, localName).resolveType(ELEMENT_KIND, localName);
        } catch (NamingException e) {
            throw new ReferenceException(new QualifiedName(nsUri, localName));
        } catch (SchemaException e) {
            throw new ReferenceException(new QualifiedName(nsUri, localName));
        }
    }

    private TypeLibrary lookupSchema(String what, String nsUri, String localName) throws InvalidNameException,
            NamingException, LookupException {
        // A non-empty URI picks its library directly, without checking that the name exists; the
        // caller's resolveType does that check.
        if (nsUri.length() == 0) {
            // Without a namespace, search every namespace that defines the name
            Set matches = new HashSet();
            Iterator i = this.namespaces.keySet().iterator();
            while (i.hasNext()) {
                String nsUriIndex = (String) i.next();
                TypeLibrary ns = (TypeLibrary) this.namespaces.get(nsUriIndex);
                try {
                    // The resolved value is discarded, because a successful call only marks the
                    // namespace as a match.
                    ns.resolveType(what, localName);
                    matches.add(nsUriIndex);
                } catch (NamingException jni) {
                } catch (SchemaException jsi) {
                }
            }
            // Say a name is defined nowhere: NamingException follows. If it is defined in "" and
            // in urn:a, the no-namespace library wins. If it is defined in urn:a and urn:b only,
            // the name is ambiguous and InvalidNameException follows. If it is defined in urn:a
            // alone, that library is returned.
            if (matches.isEmpty()) {
                throw new NamingException(nsUri, localName);
            }
            if (matches.contains("")) {
                return getNamespace("");
            }
            if (matches.size() > 1) {
                throw new InvalidNameException(localName);
            }
            return getNamespace((String) matches.iterator().next());
        }
        return getNamespace(nsUri);
    }

    public NamedItem[] getElements() {
        List results = new ArrayList();
        TypeLibrary[] ns = getNamespaces();
        for (int i = 0; i < ns.length; i++) {
            TypeLibrary typeLibrary = ns[i];
            try {
                NamedItem[] partial = typeLibrary.listTypes(ELEMENT_KIND);
                for (int j = 0; j < partial.length; j++) {
                    results.add(partial[j]);
                }
            } catch (SchemaException e) {
                /* namespaces that cannot list elements are skipped */
            }
        }
        // The array's runtime type is Element[], even though the declared return type is
        // NamedItem[].
        return (NamedItem[]) results.toArray(new Element[results.size()]);
    }

    public NamedItem[] getElementsByNamespace(String nsUri) throws LookupException {
        Preconditions.checkNotNull((Object) nsUri);
        List results = new ArrayList();
        TypeLibrary ns = getNamespace(nsUri);
        try {
            NamedItem[] partial = ns.listTypes(ELEMENT_KIND);
            for (int i = 0; i < partial.length; i++) {
                results.add(partial[i]);
            }
        } catch (SchemaException e) {
            /* an empty result is returned */
        }
        // A registered namespace that cannot list its elements yields an empty array, while an
        // unregistered URI throws LookupException.
        return (NamedItem[]) results.toArray(new Element[results.size()]);
    }

    /**
     * The element goes into the library of its own namespace, which must already be registered. A
     * QueryException from defineType becomes IdentifierException.
     */
    public void addElement(Element element) throws IdentifierException, LookupException {
        Preconditions.checkNotNull(element);
        try {
            // LookupException passes through when the element's namespace has no library.
            getNamespace(element.getNamespaceUri()).defineType(ELEMENT_KIND, element);
        } catch (QueryException db) {
            throw new IdentifierException(element.getQName());
        }
    }

    public Container[] getTypes() {
        List results = new ArrayList();
        TypeLibrary[] ns = getNamespaces();
        for (int i = 0; i < ns.length; i++) {
            TypeLibrary typeLibrary = ns[i];
            try {
                NamedItem[] partial = typeLibrary.listTypes(TYPE_KIND);
                for (int j = 0; j < partial.length; j++) {
                    results.add((Container) partial[j]);
                }
            } catch (SchemaException e) {
                /* namespaces that cannot list types are skipped */
            }
        }
        return (Container[]) results.toArray(new Container[results.size()]);
    }

    /**
     * Mirrors addElement for the type kind, but a QueryException here becomes ModelException
     * carrying only the local name.
     */
    public void addType(Container type) throws ModelException, LookupException {
        Preconditions.checkNotNull(type);
        try {
            getNamespace(type.getNamespaceUri()).defineType(TYPE_KIND, type);
        } catch (QueryException db) {
            throw new ModelException(type.getLocalName());
        }
    }

    /**
     * The lookup runs before the assignment, so a root that cannot be found leaves the previous
     * root unchanged.
     */
    public void setRoot(Element root) throws ReferenceException, LookupException, InvalidNameException {
        // The root must already be declared in the schema
        findElement(root.getQName());
        this.root = root;
    }

    public Element getRoot() throws ReferenceException, InvalidNameException, LookupException, ImportException {
        if (this.root == null) {
            // With no root set, the failure is reported as a missing element named Root with no
            // namespace.
            throw new ReferenceException(new QualifiedName("", "Root"));
        }
        return this.root;
    }

    public void addNamespace(TypeLibrary ns) throws MismatchException {
        if (this.namespaces.containsKey(ns.getNamespaceUri())) {
            throw new MismatchException(ns.getNamespaceUri());
        }
        this.namespaces.put(ns.getNamespaceUri(), ns);
    }

    public TypeLibrary[] getNamespaces() {
        return (TypeLibrary[]) this.namespaces.values().toArray(new TypeLibrary[this.namespaces.values().size()]);
    }

    public TypeLibrary getNamespace(String nsUri) throws LookupException {
        TypeLibrary result = (TypeLibrary) this.namespaces.get(nsUri);
        if (result == null) {
            throw new LookupException(nsUri);
        }
        return result;
    }

    public boolean hasNamespace(String nsUri) {
        return this.namespaces.containsKey(nsUri);
    }

    /**
     * Unlike addElement and addType, this passes QueryException to the caller unchanged and
     * accepts any kind object.
     */
    public void addToNamespace(String nsUri, Object kind, NamedItem abstractType) throws LookupException,
            QueryException {
        getNamespace(nsUri).defineType(kind, abstractType);
    }

    public Element findElement(QualifiedName qname) throws ReferenceException, LookupException, InvalidNameException {
        return findElement(qname.getNamespaceUri(), qname.getLocalName());
    }

    public Container findType(QualifiedName qn) throws ExportException, InvalidNameException, LookupException {
        return findType(qn.getNamespaceUri(), qn.getLocalName());
    }

    /**
     * Resolution works as in findElement, but failures become ExportException carrying only the
     * local name.
     */
    public Container findType(String nsUri, String localName) throws ExportException, InvalidNameException,
            LookupException {
        Preconditions.checkNotNull((Object) nsUri);
        Preconditions.checkHasLength(localName);
        try {
            return (Container) lookupSchema(TYPE_KIND, nsUri, localName).resolveType(TYPE_KIND, localName);
        } catch (NamingException jni) {
            throw new ExportException(localName);
        } catch (SchemaException jni) {
            throw new ExportException(localName);
        }
    }
}
