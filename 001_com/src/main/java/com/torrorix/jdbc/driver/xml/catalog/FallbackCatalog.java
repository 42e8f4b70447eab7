/*
 * A Registry decorator that forwards most calls to a wrapped registry. It adds two things:
 * construction registers a FunctionRegistry into that registry, and a failed store lookup for
 * either of two particular names is recovered by aliasing the name onto a further store. hasAlias
 * and resolveName go through this class's own getStore, so they also get that recovery. The other
 * methods pass straight to the delegate.
 */
package com.torrorix.jdbc.driver.xml.catalog;

import com.torrorix.jdbc.driver.xml.error.XmlDeclException;
import com.torrorix.jdbc.driver.xml.error.XmlParseException;
import com.torrorix.jdbc.driver.xml.error.XmlResolveException;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;

import java.util.Set;

public class FallbackCatalog implements Registry {
    /**
     * The wrapped registry, set once by the constructor. All stores and aliases live there, and
     * this class keeps no state of its own.
     */
    private Registry delegate;

    public FallbackCatalog(Registry base) {
        this.delegate = base;

        // A failure here becomes the unchecked NestedRuntimeException, so callers of the
        // constructor do not have to handle XmlResolveException.
        try {
            this.delegate.register(new FunctionRegistry());
        } catch (XmlResolveException e) {
            throw new NestedRuntimeException(decodeString(""), e);
        }
    }

    public void register(Store rgstr) throws XmlResolveException {
        this.delegate.register(rgstr);
    }

    /**
     * Answers by trying getStore, so a name that the fallback can alias on demand counts as
     * present. Asking may therefore create that alias as a side effect.
     */
    public boolean hasAlias(String name) {
        try {
            this.getStore(name);
            return true;
        } catch (XmlDeclException notFound) {
            return false;
        }
    }

    public boolean hasStore(String name) {
        return this.delegate.hasStore(name);
    }

    public String resolveAlias(String aliased) throws XmlParseException {
        return this.delegate.resolveAlias(aliased);
    }

    public String[] getNames() {
        return this.delegate.getNames();
    }

    public Store[] getStores() {
        return this.delegate.getStores();
    }

    /**
     * Only the two names compared below are recovered, and any other missing name is rethrown as a
     * fresh XmlDeclException. The name is also rethrown when the delegate already holds the store
     * checked at the next step. Otherwise the name is aliased to that store and the lookup is
     * repeated through this method, so the retry passes the same checks again.
     */
    public Store getStore(String name) throws XmlDeclException {
        try {
            return this.delegate.getStore(name);
        } catch (XmlDeclException notFound) {
            if (!name.equals(decodeString("")) && !name.equals(decodeString(""))) {
                throw new XmlDeclException(name);
            } else if (this.hasStore(decodeString(""))) {
                throw new XmlDeclException(name);
            } else {
                try {
                    this.delegate.alias(name, decodeString(""));
                    return this.getStore(name);
                } catch (XmlResolveException resolveError) {
                    throw new NestedRuntimeException(decodeString(""), resolveError);
                } catch (XmlParseException parseError) {
                    throw new NestedRuntimeException(decodeString(""), parseError);
                }
            }
        }
    }

    public Store findStore(String prefix) throws XmlParseException {
        return this.delegate.findStore(prefix);
    }

    /**
     * Uses this class's getStore rather than the delegate's, so the fallback aliasing also applies
     * to name resolution.
     */
    public String resolveName(String prefix) throws XmlDeclException {
        return this.getStore(prefix).getName();
    }

    public Set collectStores(Object sup, String aliased) {
        return this.delegate.collectStores(sup, aliased);
    }

    public void alias(String rgstr, String name) throws XmlParseException, XmlResolveException {
        this.delegate.alias(rgstr, name);
    }

    public String[] aliasesOf(String name) throws XmlParseException {
        return this.delegate.aliasesOf(name);
    }

    public void unregister(String name) throws XmlDeclException {
        this.delegate.unregister(name);
    }

    // XOR-decodes an obfuscated string literal with a five-value key
    private static String decodeString(String originalString) {
        char[] chars = originalString.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len; ++i) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 106 : (i % 5 == 1 ? 4 : (i % 5 == 2 ? 114 : (i % 5 == 3 ? 9 : 90)))));
        }
        return new String(chars);
    }

}
