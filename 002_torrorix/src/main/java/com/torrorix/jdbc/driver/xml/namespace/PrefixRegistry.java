package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MissingNameException;
import java.util.Set;

/**
 * A PrefixRegistry keeps track of XML namespaces and
 * the associated prefixes.  In addition, it allows
 * to resolve names in these namespaces.
 *
 */
public interface PrefixRegistry {

    /**
     * Add the given namespace to the registry.
     * @param namespace namespace object to add to the registry
     */
    public void addNamespace(TypeLibrary namespace)
        throws MismatchException;

    /**
     * Bind a namespace to a prefix.
     * @param prefix prefix to bind
     * @param namespaceUri namespace URI to bind
     */
    public void bindPrefix(String prefix, String namespaceUri)
        throws LookupException, MismatchException;

    /**
     * Removes the prefix's binding and throws MissingNameException if it has none. What is visible
     * afterwards depends on the implementation. ScopedPrefixRegistry rebinds the URI the removed
     * binding covered, so binding p to A, then p to B, then removing p leaves p bound to A again.
     */
    public void removeBinding(String prefix)
        throws MissingNameException;

    /**
     * Return a reference to the {@link TypeLibrary} designated by
     * the given prefix.
     * @param prefix prefix to look up
     * @return namespace corresponding to the prefix
     * @throws MissingNameException if the prefix is not defined
     */
    public TypeLibrary getNamespace(String prefix)
        throws MissingNameException;

    /**
     * Return a reference to the {@link TypeLibrary} designated by
     * the given namespace URI.
     * @param uri URI of the namespace
     * @throws LookupException if the URI is not recognized as designating
     *       a namespace
     */
    public TypeLibrary findNamespace(String uri)
        throws LookupException;


    /**
     * Return the URI to which the given prefix is bound.
     * @param prefix prefix to look up
     * @return URI bound to the prefix
     * @throws MissingNameException if the prefix is not bound
     */
    public String getUriForPrefix(String prefix)
        throws MissingNameException;

    /**
     * Return the prefix to which the given URI is bound.
     * @param uri URI to look up
     * @return prefix bound to the URI
     * @throws LookupException if the URI is not bound to
     *        any prefix
     */
    public String findPrefixForUri(String uri)
        throws LookupException;

    /**
     * Return a list of prefixes bound to a given namespace
     * @param uri namespace to look up
     * @return A list of prefixes bound to the given namespace
     * @throws LookupException If the namespace is not recognized
     */
    public String[] listPrefixesFor(String uri)
        throws LookupException;

    /**
     * Collect a list of registration URIs that, when using
     * their corresponding namespace, yield the given
     * <code>name</code>.
     *
     * @return A set of URIs, each corresponding to one
     *    namespace that contains the given <code>name</code>
     */
    public Set collectNames(Object environment, String name);


    /**
     * Get a list of the namespaces registered with this
     * acceptor.  Each namespace might be bound to
     * multiple prefixes.
     *
     * @return A list of namespaces, or an empty list
     *                if there are no prefixes at all
     */
    public TypeLibrary[] getNamespaces();

    /**
     * Get a list of the prefixes registered with this
     * acceptor.
     * @return A list of prefixes, or an empty list
     *                if there are no prefixes at all
     */
    public String[] listPrefixes();

    /**
     * Check whether the given prefix is bound to a namespace within
     * this registry
     */
    public boolean hasPrefix(String prefix);

    /**
     * Check whether a namespace with the given URI is registered
     * to this acceptor.
     */
    public boolean isUriBound(String uri);
}
