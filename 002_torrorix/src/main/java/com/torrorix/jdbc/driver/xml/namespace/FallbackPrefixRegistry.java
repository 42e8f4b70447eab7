/*
 * Wraps another PrefixRegistry and adds the XML Schema type library to it at construction, so that
 * the prefixes xs and xsd can be resolved without a prior binding. When getNamespace fails for
 * either prefix, it binds that prefix to the schema URI on the delegate and retries, but only if
 * the delegate reports that URI as not yet bound. hasPrefix and getUriForPrefix go through
 * getNamespace, so they can create that binding as a side effect. Every other method passes
 * straight to the delegate and sees no fallback.
 */
package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MissingNameException;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;
import java.util.Set;

/**
 * A special registry that recognizes the XML Schema namespace
 * with its common prefixes even if they are not bound yet
 */
public class FallbackPrefixRegistry implements PrefixRegistry {

    private PrefixRegistry delegate;

    public FallbackPrefixRegistry(PrefixRegistry aDelegate) {
        delegate = aDelegate;
        try {
            delegate.addNamespace(new XmlSchemaTypeLibrary());
        }
        catch (MismatchException me) {
            // A MismatchException from adding the schema library is turned unchecked, so a failing
            // delegate makes construction throw a runtime exception rather than a declared one.
            throw new NestedRuntimeException("Should not occur", me);
        }
    }

    public void addNamespace(TypeLibrary namespace)
            throws MismatchException {
        delegate.addNamespace(namespace);
    }

    public boolean hasPrefix(String prefix) {
        try {
            getNamespace(prefix);
        }
        catch (MissingNameException mne) {
            return false;
        }
        return true;
    }

    public boolean isUriBound(String uri) {
        return delegate.isUriBound(uri);
    }

    public String findPrefixForUri(String uri) throws LookupException {
        return delegate.findPrefixForUri(uri);
    }

    public TypeLibrary[] getNamespaces() {
        return delegate.getNamespaces();
    }

    public String[] listPrefixes() {
        return delegate.listPrefixes();
    }

    public TypeLibrary getNamespace(String prefix)
            throws MissingNameException {
        try {
            return delegate.getNamespace(prefix);
        }
        catch (MissingNameException mne) {
            if (prefix.equals("xs") || prefix.equals("xsd")) {
                // Example: on a delegate with no schema binding, getNamespace("xsd") misses, binds
                // xsd to the schema URI and retries. Once the delegate reports that URI bound, a
                // later miss on "xs" skips this block and ends in MissingNameException.
                if (!isUriBound(XmlSchemaTypeLibrary.XML_SCHEMA_NAMESPACE)) {
                    try {
                        delegate.bindPrefix(prefix, XmlSchemaTypeLibrary.XML_SCHEMA_NAMESPACE);
                    }
                    catch (MismatchException me) {
                        throw new NestedRuntimeException("Internal error: ", me);
                    }
                    catch (LookupException le) {
                        throw new NestedRuntimeException("Should not occur", le);
                    }
                    // The retry re-enters this method, so it returns whatever the delegate now
                    // maps the prefix to.
                    return getNamespace(prefix);
                }
            }
            throw new MissingNameException(prefix);
        }
    }

    public TypeLibrary findNamespace(String url) throws LookupException {
        return delegate.findNamespace(url);
    }

    public String getUriForPrefix(String prefix) throws MissingNameException {
        return (getNamespace(prefix)).getNamespaceUri();
    }

    public Set collectNames(Object container, String prefix) {
        return delegate.collectNames(container, prefix);
    }

    public void bindPrefix(String prefix, String uri)
            throws LookupException, MismatchException {
        delegate.bindPrefix(prefix, uri);
    }

    public String[] listPrefixesFor(String uri) throws LookupException {
        return delegate.listPrefixesFor(uri);
    }

    public void removeBinding(String prefix)
            throws MissingNameException {
        delegate.removeBinding(prefix);
    }
}
