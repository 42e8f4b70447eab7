/*
 * Fixed, read-only library of 33 built-in XML Schema type names, all reported under the schema
 * namespace URI. Every lookup first goes through isTypeKey, which accepts only the String "type";
 * any other String key leads to SchemaException. resolveType builds a fresh SimpleType on each
 * call and tags it with a small integer chosen from the type name. listTypes builds one such
 * object per name.
 */
package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.schema3.SimpleType;
import com.torrorix.jdbc.driver.xml.a.exceptions.NamingException;
import com.torrorix.jdbc.driver.xml.a.exceptions.QueryException;
import com.torrorix.jdbc.driver.xml.a.exceptions.SchemaException;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;
import com.torrorix.xmlseventh.util.Preconditions;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The fixed set of built-in XML Schema types, available under
 * the "type" key.
 */
public class XmlSchemaTypeLibrary
        implements TypeLibrary {

    public static final String XML_SCHEMA_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

    /**
     * The constructor is protected, so instances come from this package or subclasses;
     * FallbackPrefixRegistry creates one for its delegate.
     */
    protected XmlSchemaTypeLibrary() {
    }

    public void defineType(Object env, NamedItem item)
            throws QueryException {
        // Always throws, and the exception is unchecked, so callers never receive the declared
        // QueryException from here.
        throw new NestedRuntimeException("This is a fixed namespace" +
            " and elements cannot be added to it");
    }

    public boolean hasType(Object env, String item)
            throws SchemaException {
        if (isTypeKey(env)) {
            // Names match case-sensitively against the set, so "String" or "xs:string" are not
            // found.
            if (builtinTypeNames.contains(item)) {
                return true;
            }
            return false;
        }
        throw new SchemaException(env.toString());
    }

    public NamedItem resolveType(Object env, String item)
            throws NamingException, SchemaException {
        if (hasType(env, item)) {
            SimpleType type = new SimpleType(XML_SCHEMA_NAMESPACE, item);
            // Value codes by name: 0 for the string-like, binary, date and time names listed here,
            // 3 for decimal, float and double, 4 for boolean, and 1 for every other built-in.
            // Example: "int" matches none of the first three groups and gets 1, while "date" gets
            // 0.
            if ((item.equals("string")) ||
                (item.equals("normalizedString")) ||
                (item.equals("token")) ||
                (item.equals("NMTOKEN")) ||
                (item.equals("NMTOKENS")) ||
                (item.equals("anyURI")) ||
                (item.equals("hexBinary")) ||
                (item.equals("ID")) ||
                (item.equals("IDREF")) || (item.equals("Name")) ||
                (item.equals("QName")) ||
                (item.equals("date")) || (item.equals("time")) ||
                (item.equals("dateTime")) || (item.equals("language")) ||
                (item.equals("base64Binary"))) {

                type.setValue(0);
            }
            else if ((item.equals("decimal")) || (item.equals("float")) ||
                (item.equals("double"))) {

                type.setValue(3);
            }
            else if (item.equals("boolean")) {
                type.setValue(4);
            }
            else {
                type.setValue(1);
            }
            return type;
        }
        else {
            throw new NamingException(item);
        }
    }

    public boolean isTypeKey(Object key) {

        Preconditions.checkNotNull(key);
        Preconditions.checkInstance(java.lang.String.class, key);
        // Only the exact key "type" is accepted, the same text as TYPE_ATTRIBUTE_NAME declared
        // below.
        return key.equals(TYPE_ATTRIBUTE_NAME);
    }

    public static final String TYPE_ATTRIBUTE_NAME = "type";

    public String[] listTypeNames(Object env)
            throws SchemaException {
        if (isTypeKey(env)) {
            // The array order follows HashSet iteration and has no defined order.
            return (String[]) builtinTypeNames.
                toArray(new String[builtinTypeNames.size()]);
        }
        throw new SchemaException(env.toString());
    }

    public NamedItem[] listTypes(Object env)
            throws SchemaException {
        if (isTypeKey(env)) {
            List types = new ArrayList();
            for (Iterator nameIter = builtinTypeNames.iterator();
                    nameIter.hasNext(); ) {
                try {
                    // Every name comes from the same set that hasType checks, so NamingException
                    // is not expected; if it occurs it is wrapped unchecked.
                    types.add(resolveType(env, (String) nameIter.next()));
                }
                catch (NamingException ne) {
                    throw new NestedRuntimeException(ne);
                }
            }
            return (NamedItem[]) types.toArray(new NamedItem[types.size()]);
        }
        throw new SchemaException(env.toString());
    }

    /**
     * Filled once by the static block below; hasType, and through it resolveType, and both listing
     * methods read only this set of 33 names.
     */
    private static Set builtinTypeNames = new HashSet();
    static {
        builtinTypeNames.add("string");
        builtinTypeNames.add("normalizedString");
        builtinTypeNames.add("token");
        builtinTypeNames.add("NMTOKEN");
        builtinTypeNames.add("NMTOKENS");
        builtinTypeNames.add("anyURI");
        builtinTypeNames.add("ID");
        builtinTypeNames.add("IDREF");
        builtinTypeNames.add("QName");
        builtinTypeNames.add("Name");
        builtinTypeNames.add("integer");
        builtinTypeNames.add("positiveInteger");
        builtinTypeNames.add("negativeInteger");
        builtinTypeNames.add("nonNegativeInteger");
        builtinTypeNames.add("nonPositiveInteger");
        builtinTypeNames.add("long");
        builtinTypeNames.add("unsignedLong");
        builtinTypeNames.add("int");
        builtinTypeNames.add("unsignedInt");
        builtinTypeNames.add("short");
        builtinTypeNames.add("unsignedShort");
        builtinTypeNames.add("byte");
        builtinTypeNames.add("unsignedByte");
        builtinTypeNames.add("decimal");
        builtinTypeNames.add("float");
        builtinTypeNames.add("double");
        builtinTypeNames.add("dateTime");
        builtinTypeNames.add("date");
        builtinTypeNames.add("time");
        builtinTypeNames.add("boolean");
        builtinTypeNames.add("hexBinary");
        builtinTypeNames.add("base64Binary");
        builtinTypeNames.add("language");
    }

    public String getNamespaceUri() {
        return XML_SCHEMA_NAMESPACE;
    }
}
