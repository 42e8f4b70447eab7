/*
 * Wraps a PrefixRegistry and keeps, per prefix, every URI bound through it as a stack, whose top
 * matches the delegate's current binding. Binding pushes the new URI and rebinds the prefix on the
 * delegate. Removing a binding drops the top and rebinds the prefix to the URI beneath, so
 * bindings nest like scopes. All other methods pass straight through to the delegate.
 */
package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MissingNameException;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Keeps a stack of URIs per prefix, so that removing a binding
 * restores the one it covered.
 */
public class ScopedPrefixRegistry implements PrefixRegistry {

    private PrefixRegistry delegate;
    /**
     * Maps each prefix to a Stack of URIs; an entry is removed once its stack empties, so the map
     * holds only prefixes with at least one binding made here.
     */
    private Map prefixStacks = new HashMap();

    public ScopedPrefixRegistry(PrefixRegistry aDelegate) {
        delegate = aDelegate;
    }

    public void bindPrefix(String prefix, String uri)
            throws LookupException, MismatchException {

        Stack stack = (Stack) prefixStacks.get(prefix);
        if (stack == null) {
            prefixStacks.put(prefix, stack = new Stack());
        }
        // The push happens before the delegate call, so on failure restoreCoveredBinding can pop
        // it like any other top entry.
        stack.push(uri);

        // The delegate's current binding is removed first, so the prefix is free when the new URI
        // is bound.
        if (delegate.hasPrefix(prefix)) {
            try {
                delegate.removeBinding(prefix);
            }
            catch (MissingNameException mne) {
                throw new NestedRuntimeException("Should not occur", mne);
            }
        }
        boolean bound = false;
        try {
            delegate.bindPrefix(prefix, uri);
            bound = true;
        }
        finally {
            if (!bound) {
                // The delegate refused the new URI, so the covered binding is put back.
                restoreCoveredBinding(prefix, stack);
            }
        }
    }

    public void removeBinding(String prefix)
            throws MissingNameException {
        delegate.removeBinding(prefix);
        // Example: bind p to A, then p to B; the stack holds A under B. removeBinding(p) drops B
        // and rebinds p to A; a second removeBinding drops A, empties the stack and leaves p
        // unbound.
        restoreCoveredBinding(prefix, (Stack) prefixStacks.get(prefix));
    }

    /**
     * Pops the prefix's top URI and binds the prefix on the delegate to the URI it covered, if any.
     */
    private void restoreCoveredBinding(String prefix, Stack stack) {
        stack.pop();
        if (stack.isEmpty()) {
            prefixStacks.remove(prefix);
        }
        else {
            try {
                delegate.bindPrefix(prefix, (String) stack.peek());
            }
            catch (LookupException le) {
                throw new NestedRuntimeException("Should not occur", le);
            }
            catch (MismatchException le) {
                throw new NestedRuntimeException("Should not occur: ", le);
            }
        }
    }

    public void addNamespace(TypeLibrary namespace)
            throws MismatchException {
        delegate.addNamespace(namespace);
    }

    public boolean hasPrefix(String prefix) {
        return delegate.hasPrefix(prefix);
    }

    public boolean isUriBound(String uri) {
        return delegate.isUriBound(uri);
    }

    public String findPrefixForUri(String uri) throws LookupException {
        return delegate.findPrefixForUri(uri);
    }

    public String[] listPrefixesFor(String uri) throws LookupException {
        return delegate.listPrefixesFor(uri);
    }

    public String[] listPrefixes() {
        return delegate.listPrefixes();
    }

    public TypeLibrary[] getNamespaces() {
        return delegate.getNamespaces();
    }

    public TypeLibrary getNamespace(String prefix)
            throws MissingNameException {
        return delegate.getNamespace(prefix);
    }

    public String getUriForPrefix(String prefix) throws MissingNameException {
        return delegate.getUriForPrefix(prefix);
    }

    public TypeLibrary findNamespace(String url) throws LookupException {
        return delegate.findNamespace(url);
    }

    public Set collectNames(Object container, String prefix) {
        return delegate.collectNames(container, prefix);
    }
}
