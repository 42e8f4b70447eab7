/*
 * Builds a Registry from the handler stores of a NodeTree. It starts from a fresh registry made by
 * WrappedRegistryFactory, registers each store that is not yet present, and gives each one a short
 * alias derived from its name. If no store ends up with the empty alias, it registers a default
 * store under that alias.
 */
package com.torrorix.jdbc.driver.xml.catalog;

import com.torrorix.jdbc.driver.xml.error.XmlFormatException;
import com.torrorix.jdbc.driver.xml.error.XmlNodeException;
import com.torrorix.jdbc.driver.xml.error.XmlParseException;
import com.torrorix.jdbc.driver.xml.error.XmlResolveException;
import com.torrorix.jdbc.driver.xml.error.XmlSchemaException;
import com.torrorix.jdbc.driver.xml.tree.NodeTree;

public class NamespaceLoader implements RegistryFactory {
    private NodeTree buildCatalog;
    /**
     * The store whose name equals this value is aliased with the empty string. A null value turns
     * that mapping off.
     */
    private String defaultPrefix;

    public NamespaceLoader(NodeTree tree) {
        buildCatalog = tree;

        // If any of the four exceptions occurs, defaultPrefix stays null, so no tree store takes
        // the empty alias and the default store fills it at the end of create.
        try {
            defaultPrefix = buildCatalog.getRoot().getNamespace();
        } catch (XmlNodeException nodeError) {
            ;
        } catch (XmlFormatException formatError) {
            ;
        } catch (XmlParseException parseError) {
            ;
        } catch (XmlSchemaException ex) {
            ;
        }

    }

    public NamespaceLoader(NodeTree tree, String prefix) {
        buildCatalog = tree;
        defaultPrefix = prefix;
    }

    public Registry create() throws XmlResolveException {
        int i = QualifiedName.traceMode;
        Registry ns = (new WrappedRegistryFactory()).create();
        Store[] stores = buildCatalog.getHandlers();
        // A counter for generated aliases, starting at 1. Both generating sites share it, so every
        // generated alias gets its own number.
        int l = 1;
        Store store;
        boolean skipBoundCheck = i != 0;

        for (int alias = 0; skipBoundCheck || alias < stores.length; ++alias) {
            skipBoundCheck = false;
            store = stores[alias];
            String alias1 = store.getName();
            // When traceMode is zero, stores with an empty name are skipped and get neither
            // registration nor alias.
            if (alias1.length() != 0 || i != 0) {
                if (defaultPrefix != null && alias1.equals(defaultPrefix)) {
                    alias1 = "";
                }

                // Derive a short alias from the last path or colon segment of the store name
                pickAlias:
                {
                    if (alias1.equals(decodeString(""))) {
                        alias1 = decodeString("");
                        if (i == 0) {
                            break pickAlias;
                        }
                    }

                    if (alias1.length() > 0) {
                        if (alias1.indexOf(47) != -1) {
                            alias1 = alias1.substring(alias1.lastIndexOf(47) + 1);
                            if (i == 0) {
                                break pickAlias;
                            }
                        }

                        if (alias1.indexOf(58) != -1) {
                            alias1 = alias1.substring(alias1.lastIndexOf(58) + 1);
                            if (i == 0) {
                                break pickAlias;
                            }
                        }

                        alias1 = (new StringBuffer(decodeString(""))).append(l++).toString();
                    }
                }

                try {
                    // A store is registered only if missing, so a store name that appears twice in
                    // the tree does not fail registration.
                    if (!ns.hasStore(store.getName())) {
                        ns.register(store);
                    }

                    // A clash with an existing alias falls back to a generated alias, which takes
                    // the next counter value.
                    if (ns.hasAlias(alias1)) {
                        alias1 = (new StringBuffer(decodeString(""))).append(l++).toString();
                    }

                    ns.alias(alias1, store.getName());
                } catch (XmlParseException ignored) {
                    ;
                }
            }
        }

        if (!ns.hasAlias("")) {
            ns.register(((new DefaultStoreFactory()).open("")));

            try {
                ns.alias("", "");
            } catch (XmlParseException ignored) {
                ;
            }
        }

        return ns;
    }

    // XOR-decodes an obfuscated string literal with a five-value key
    private static String decodeString(String originalString) {
        char[] chars = originalString.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len; ++i) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 85 : (i % 5 == 1 ? 69 : (i % 5 == 2 ? 78 : (i % 5 == 3 ? 48 : 24)))));
        }
        return new String(chars);
    }

}
