/*
 * Keeps two name spaces in step: stores keyed by their own name, and aliases that each point at
 * one registered store, with a reverse index from store name to its aliases. A store must be
 * registered before it can be aliased. Aliases can be removed, but stores cannot. The array
 * returned by getStores is cached until the next registration.
 */
package com.torrorix.jdbc.driver.xml.catalog;

import com.torrorix.jdbc.driver.xml.error.XmlAttributeException;
import com.torrorix.jdbc.driver.xml.error.XmlDeclException;
import com.torrorix.jdbc.driver.xml.error.XmlEntityException;
import com.torrorix.jdbc.driver.xml.error.XmlParseException;
import com.torrorix.jdbc.driver.xml.error.XmlResolveException;
import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;
import com.torrorix.xmlseventh.util.Preconditions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DefaultRegistry implements Registry {

    /**
     * Store name to Store. Keys come from Store.getName at registration, so each name maps to at
     * most one store.
     */
    private Map storesByName;
    private Map aliases;
    /**
     * Reverse of aliases: store name to its set of aliases. An entry exists only while that set is
     * non-empty.
     */
    private Map aliasesByTarget;
    /**
     * Lazily built snapshot of the stores; null means it must be rebuilt.
     */
    private Store[] storeCache;

    DefaultRegistry() {
        this.storesByName = new HashMap();
        this.aliases = new HashMap();
        this.aliasesByTarget = new HashMap();
    }

    /**
     * Does a two-step lookup, alias to store name to Store. An unknown alias throws the checked
     * XmlDeclException, while a known alias whose store is missing is rethrown unchecked.
     */
    public Store getStore(String alias)
            throws XmlDeclException {

        try {
            return findStore(resolveName(alias));
        } catch (XmlParseException e) {
            throw new NestedRuntimeException(unscramble(""), e);
        }
    }

    public Store findStore(String storeName)
            throws XmlParseException {
        if (this.storesByName.containsKey(storeName)) {
            return (Store) this.storesByName.get(storeName);
        }
        throw new XmlParseException(storeName);
    }

    public String resolveName(String alias)
            throws XmlDeclException {
        if (this.aliases.containsKey(alias)) {
            return (String) this.aliases.get(alias);
        }
        throw new XmlDeclException(alias);
    }

    /**
     * Returns one alias of the store. Since the set is a HashSet, which alias comes back when
     * there are several is not fixed. A store with no aliases makes aliasesOf throw, so it throws
     * rather than returning null.
     */
    public String resolveAlias(String storeName)
            throws XmlParseException {
        String[] names = aliasesOf(storeName);
        return names.length == 0 ? null : names[0];
    }

    /**
     * Walks the cached stores by index, alternating a bounds check with a visit. A store whose get
     * succeeds contributes its name, while a missing key or name is swallowed and that store is
     * left out.
     */
    public Set collectStores(Object key, String name) {

        HashSet result = new HashSet();
        int i = 0;
        boolean checkBounds;
        if (QualifiedName.traceMode == 0) {
            checkBounds = true;
        } else {
            checkBounds = false;
        }
        do {
            if (checkBounds) {
                if (i >= getStores().length) {
                    return result;
                }
                checkBounds = false;
            } else {
                Store store = getStores()[i];

                try {
                    store.get(key, name);
                    result.add(store.getName());
                } catch (XmlAttributeException e) {
                } catch (XmlEntityException e) {
                }

                i++;
                checkBounds = true;
            }
        } while (true);
    }

    /**
     * The same cached array is returned until register clears it, so writing into the result
     * changes what later callers see.
     */
    public Store[] getStores() {
        if (this.storeCache == null) {
            this.storeCache = (Store[]) this.storesByName.values()
                    .toArray(new Store[this.storesByName.size()]);
        }
        return this.storeCache;
    }

    /**
     * Lists alias names, not store names.
     */
    public String[] getNames() {
        return (String[]) this.aliases.keySet()
                .toArray(new String[this.aliases.keySet().size()]);
    }

    /**
     * An alias whose store cannot be found throws the unchecked exception from getStore instead of
     * returning false.
     */
    public boolean hasAlias(String alias) {
        try {
            getStore(alias);
            return true;
        } catch (XmlDeclException e) {
            return false;
        }
    }

    public boolean hasStore(String storeName) {
        try {
            findStore(storeName);
            return true;
        } catch (XmlParseException e) {
            return false;
        }
    }

    public void register(Store store)
            throws XmlResolveException {
        Preconditions.checkNotNull(store);
        // A second store with an existing name throws XmlResolveException and leaves the first one
        // in place.
        if (this.storesByName.containsKey(store.getName())) {
            throw new XmlResolveException(store.getName());
        }
        this.storesByName.put(store.getName(), store);
        this.storeCache = null;
    }

    /**
     * Checks run in order: nulls, then a duplicate alias (XmlResolveException), then an
     * unregistered store (XmlParseException). For example, alias("a","s") followed by
     * alias("b","s") leaves {a, b} under s.
     */
    public void alias(String alias, String storeName)
            throws XmlParseException, XmlResolveException {
        int i = QualifiedName.traceMode;

        Preconditions.checkNotNull((Object) storeName);
        Preconditions.checkNotNull((Object) alias);
        if (this.aliases.containsKey(alias)) {
            throw new XmlResolveException(alias);
        }
        if (!this.storesByName.containsKey(storeName)) {
            throw new XmlParseException(storeName);
        }
        this.aliases.put(alias, storeName);
        if (!this.aliasesByTarget.containsKey(storeName))
            this.aliasesByTarget.put(storeName, new HashSet());
        ((Set) this.aliasesByTarget.get(storeName)).add(alias);
        if (i != 0) {
            NestedException.traceFlag = !NestedException.traceFlag;
        }
    }

    public void unregister(String alias)
            throws XmlDeclException {
        int i = QualifiedName.traceMode;

        Preconditions.checkNotNull((Object) alias);
        // Also drops the alias from the reverse index, and drops that index entry when its last
        // alias goes, so aliasesOf then throws for the store. An unknown alias throws
        // XmlDeclException.
        if (this.aliases.containsKey(alias)) {
            String storeName = (String) this.aliases.remove(alias);
            Set targetAliases = (Set) this.aliasesByTarget.get(storeName);
            targetAliases.remove(alias);
            if (targetAliases.isEmpty()) {
                this.aliasesByTarget.remove(storeName);
                if (i != 0) {
                    throw new XmlDeclException(alias);
                }
            }
            if (NestedException.traceFlag) {
                i++;
                QualifiedName.traceMode = i;
            }
        } else {
            throw new XmlDeclException(alias);
        }
    }

    /**
     * Returns a fresh array. A registered store that has no aliases throws XmlParseException.
     */
    public String[] aliasesOf(String storeName)
            throws XmlParseException {
        if (this.aliasesByTarget.containsKey(storeName)) {
            return (String[]) ((Set) this.aliasesByTarget
                    .get(storeName)).toArray(new String[0]);
        }
        throw new XmlParseException(storeName);
    }

    // XOR-decodes a literal with a five-character key
    private static String unscramble(String text) {
        char[] chars = text.toCharArray();
        int i = 0;
        for (int j = chars.length; i < j; i++) {
         String str = null; switch (i % 5) { case 1: str = "G"; break;
         case 0: str = "u"; break;
         case 2: str = "~"; break;
         case 3: str = "\026"; break;
         case 4: str = "3"; }
         chars[i] = ((char)(chars[i] ^ str.charAt(0)));
      }
      return new String(chars);
   }
}
