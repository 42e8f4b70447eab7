package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.a.exceptions.NamingException;
import com.torrorix.jdbc.driver.xml.a.exceptions.QueryException;
import com.torrorix.jdbc.driver.xml.a.exceptions.SchemaException;

/**
 * Represents an XML namespace (or some other type
 * library).  This interface is used by the
 * {@link PrefixRegistry} , which contains instances of
 * <code>TypeLibrary</code> to specify the available types.
 */
public interface TypeLibrary {

    /**
     * Add an element to the namespace via the
     * specified key.
     *
     * @param key the key under which to store the element
     * @param type the XML element to add
     */
    public void defineType(Object key, NamedItem type)
        throws QueryException;

    /**
     * Look up an element in the namespace via the
     * specified key.
     *
     * @param key the key by which the element is indexed
     * @param qname the name of the element to find
     * @throws NamingException if the name is not present
     * @throws SchemaException
     */
    public NamedItem resolveType(Object key, String qname)
        throws NamingException, SchemaException;

    /**
     * Check whether <code>key</code> is a recognized means of retrieving types.
     * @param key
     * @return true if the key is used by this namespace to store types,
     *   false otherwise
     */
    public boolean isTypeKey(Object key);

    /**
     * Check whether the namespace contains a definition
     * of the given name.
     *
     * @param key The Object to look in
     * @param qname the name of the element to find
     * @return true if the namespace contains a definition of the specified element
     * @throws SchemaException if the key is not a container of type declarations
     */
    public boolean hasType(Object key, String qname)
        throws SchemaException;

    /**
     * Obtain a list of types defined by this namespace.
     * An empty array means that no types exist.
     * @param key The object to retrieve types for
     * @return A list of types
     * @throws SchemaException if the object is not a container
     *     of type declarations
     */
    public String[] listTypeNames(Object key)
        throws SchemaException;

    /**
     * Obtain a list of types defined by this namespace.
     * An empty array means that no types exist.
     * @param key The object to retrieve types for
     * @return A list of types
     * @throws SchemaException if the object is not a container
     *     of type declarations
     */
    public NamedItem[] listTypes(Object key)
        throws SchemaException;

    /**
     * Answer with the namespace URI used in creating this type
     * library
     * @return The namespace URI, or "" if this library does
     *     not take part in XML namespaces
     */
    public String getNamespaceUri();
}
