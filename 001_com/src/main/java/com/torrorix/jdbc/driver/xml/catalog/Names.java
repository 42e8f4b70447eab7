/*
 * Helpers for prefixed names of the form prefix:local. They split such names apart, join them
 * back, and convert between registry aliases and store names.
 */
package com.torrorix.jdbc.driver.xml.catalog;

import com.torrorix.jdbc.driver.xml.error.XmlDeclException;
import com.torrorix.jdbc.driver.xml.error.XmlParseException;
import com.torrorix.jdbc.driver.xml.error.XmlSchemaException;
import com.torrorix.xmlseventh.util.Preconditions;

public class Names {
    /**
     * Splits at the first colon only: "p:x" gives {"p","x"}, "a:b:c" gives {"a","b:c"}, and "x"
     * with no colon gives an empty prefix. A colon as the first or last character throws
     * XmlSchemaException.
     */
    public static String[] split(String text)
            throws XmlSchemaException {

        Preconditions.checkNotNull((Object) text);
        int i = text.indexOf(':');
        if (i == -1) {
            return new String[]{"", text};
        }
        if (i == 0) {
            throw new XmlSchemaException(unscramble(""));
        }
        if (i == text.length() - 1) {
            throw new XmlSchemaException(unscramble(""));
        }

        return new String[]{text.substring(0, i), text.substring(i + 1)};
    }

    /**
     * Requires a non-empty local part. A null or empty prefix yields the local part unchanged;
     * otherwise the prefix is placed before it.
     */
    public static String join(String nm, String code) {
        Preconditions.checkHasLength(code);
        if ((nm == null) || (nm.length() == 0)) {
            return code;
        } else {
            return new StringBuffer().append(nm).append("").append(code).toString();
        }
    }

    /**
     * Treats the namespace as a store name and uses one of its aliases as the prefix. If
     * resolveAlias returns null, join drops the prefix.
     */
    public static String resolveQualified(Registry registry,
            Named named)
            throws XmlParseException {
        return join(registry.resolveAlias(named.getNamespace()), named.getLocalName());
    }

    /**
     * Works in the reverse direction: the prefix is looked up as an alias and replaced by its
     * store name. An unknown alias throws XmlDeclException.
     */
    public static QualifiedName lookupQualified(Registry registry, String text)
            throws XmlSchemaException, XmlDeclException {
        String[] arr = split(text);
        return new QualifiedName(registry.resolveName(arr[0]), arr[1]);
    }

    // XOR-decodes a literal with a five-character key
    private static String unscramble(String text) {
        char[] arr = text.toCharArray();
        int i = 0;
        for (int length = arr.length; i < length; i++) {
            int key = i;
            char c = arr[key];
            switch (i % 5) {
                default:
                    key = 84;
                    break;

                case 1:
                    key = 30;
                    break;

                case 2:
                    key = 108;
                    break;

                case 0:
                    key = 33;
                    break;

                case 3:
                    key = 69;
                    break;
            }
            arr[i] = (char) (c ^ key);
        }

        return new String(arr);
    }
}
