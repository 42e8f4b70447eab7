/*
 * Resolves a name string against a PrefixRegistry. A prefixed name goes to the library bound to
 * that prefix, while an unprefixed name is searched in every namespace and must be found in
 * exactly one.
 */
package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.a.exceptions.ImportException;
import com.torrorix.jdbc.driver.xml.a.exceptions.InvalidNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MissingNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.NamingException;
import com.torrorix.jdbc.driver.xml.a.exceptions.SchemaException;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;
import java.util.Set;

/**
 * Resolves a possibly prefixed name; an unprefixed name must be
 * found in exactly one namespace.
 */
public class PathResolver
implements ValueResolver {

    public Object resolve(PrefixRegistry registry, Object env, String item)
    throws NamingException, SchemaException, ImportException, InvalidNameException,
        MissingNameException {

        String[] parts = QNames.splitQName(item);
        if (parts[0].length() == 0) {
            // Zero matches raise NamingException and several raise InvalidNameException; for
            // example, a local name defined in two namespaces is rejected as ambiguous rather than
            // resolved to either.
            Set candidates = registry.collectNames(env, parts[1]);
            if (candidates.size() == 0) {
                throw new NamingException(item);
            }
            if (candidates.size() > 1) {
                throw new InvalidNameException(item);
            }
            try {
                // The single candidate is a URI taken from collectNames, so findNamespace is
                // expected to succeed; a LookupException is turned unchecked.
                return registry.findNamespace(
                    (String) candidates.iterator().next()).resolveType(env, parts[1]);
            }
            catch (LookupException le) {
                throw new NestedRuntimeException("Should not occur", le);
            }
        }
        // An unknown prefix surfaces here as MissingNameException from getNamespace.
        return registry.getNamespace(parts[0]).resolveType(env, parts[1]);
    }
}
