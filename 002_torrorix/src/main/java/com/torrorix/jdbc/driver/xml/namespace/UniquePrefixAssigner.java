package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A prefix assigner which tries to take prefixes
 * from another namespace.  If no prefix is found,
 * generate one.
 */
public class UniquePrefixAssigner implements PrefixAssigner {

    private PrefixRegistry namespaces;

    public UniquePrefixAssigner(PrefixRegistry parentNS) {
        namespaces = parentNS;
    }

    public void assignPrefixes(PrefixRegistry registry)
            throws MismatchException {

        // Copying into a set drops duplicate libraries. HashSet order is unspecified, so which
        // namespace gets which generated number can vary between runs.
        Set remainingNs = new HashSet(Arrays.asList(registry.getNamespaces()));
        // Shared across all namespaces, so one call never generates the same prefix twice.
        int genCount = 1;
        for (Iterator nsIter = remainingNs.iterator(); nsIter.hasNext(); ) {
            TypeLibrary ns = (TypeLibrary) nsIter.next();
            String prefix;
            try {
                prefix = namespaces.findPrefixForUri(ns.getNamespaceUri());
            }
            catch (LookupException le) {
                // The empty URI cannot take a prefix: it gets the empty one, unless the parent
                // gives that to another namespace, and then none.
                if (ns.getNamespaceUri().length() == 0) {
                    if (namespaces.hasPrefix("")) {
                        continue;
                    }
                    prefix = "";
                }
                // Generates ns1, ns2 and so on, skipping any prefix the parent already uses.
                else do {
                    StringBuffer pfBuff = new StringBuffer("ns");
                    pfBuff.append(genCount++);
                    prefix = pfBuff.toString();
                }
                while (namespaces.hasPrefix(prefix));
            }
            try {
                registry.bindPrefix(prefix, ns.getNamespaceUri());
            }
            catch (LookupException le) {
                throw new NestedRuntimeException("Should not occur" +
                    " while setting prefixes");
            }
        }
    }
}
