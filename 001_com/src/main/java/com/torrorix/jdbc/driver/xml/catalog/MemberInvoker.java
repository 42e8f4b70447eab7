/*
 * Resolves a possibly prefixed name against a Registry. The name is split in two: a non-empty
 * first part is looked up directly as a store prefix. An empty first part starts a search of every
 * store for the second part, and that search must find exactly one store.
 */
package com.torrorix.jdbc.driver.xml.catalog;

import com.torrorix.jdbc.driver.xml.error.XmlAttributeException;
import com.torrorix.jdbc.driver.xml.error.XmlEntityException;
import com.torrorix.jdbc.driver.xml.error.XmlFormatException;
import com.torrorix.jdbc.driver.xml.error.XmlDeclException;
import com.torrorix.jdbc.driver.xml.error.XmlSchemaException;
import com.torrorix.jdbc.driver.xml.error.XmlParseException;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;

import java.util.Set;

public class MemberInvoker implements Resolver {

    public MemberInvoker() {
    }

    public Object resolve(Registry ns, Object context, String attr) throws XmlAttributeException, XmlEntityException, XmlSchemaException, XmlFormatException, XmlDeclException {
        // The code treats parts[0] as the prefix and parts[1] as the name handed to the store.
        String[] parts = Names.split(attr);
        if (parts[0].length() == 0) {
            // No matching store gives XmlAttributeException, and two or more give
            // XmlFormatException because the match is ambiguous. For example, a set of two store
            // names fails, while a set of one is used as a findStore key.
            Set stores = ns.collectStores(context, parts[1]);
            if (stores.size() == 0) {
                throw new XmlAttributeException(attr);
            } else if (stores.size() == 1) {
                try {
                    return ns.findStore((String) stores.iterator().next()).get(context, parts[1]);
                } catch (XmlParseException e) {
                    throw new NestedRuntimeException(decodeString(""), e);
                }
            } else {
                throw new XmlFormatException(attr);
            }
        } else {
            // An unknown prefix surfaces as the XmlDeclException thrown by getStore.
            return ns.getStore(parts[0]).get(context, parts[1]);
        }
    }

    // XOR-decodes an obfuscated string literal with a five-value key
    private static String decodeString(String originalString) {
        char[] chars = originalString.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len; ++i) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 6 : (i % 5 == 1 ? 61 : (i % 5 == 2 ? 79 : (i % 5 == 3 ? 104 : 76)))));
        }
        return new String(chars);
    }
}
