package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;
import java.util.Arrays;

/**
 * Assigns prefixes to the namespaces of a registry, in alphabetical order
 * of their URIs.  The default namespace gets the empty prefix and XML Schema
 * gets <code>xs</code>.  Other prefixes are derived from the URI: trailing
 * characters that are not ASCII letters are stripped off, and the prefix
 * consists of the trailing ASCII letters that remain.  If there are none, or
 * the prefix is already bound, 'ns' followed by a running number is used.
 */
public class NamespacePrefixAssigner implements PrefixAssigner {

    private String defaultNamespace;

    public NamespacePrefixAssigner(String aDefaultNamespace) {
        defaultNamespace = aDefaultNamespace;
    }

    public void assignPrefixes(PrefixRegistry registry)
            throws MismatchException {

        TypeLibrary[] namespaces = registry.getNamespaces();
        // Sorting by URI makes the generated ns numbers repeatable for the same set of namespaces.
        Arrays.sort(namespaces, new NamespaceOrderComparator(this));
        int genCount = 1;
        for (int i = 0; i < namespaces.length; i++) {
            TypeLibrary ns = namespaces[i];
            String uri = ns.getNamespaceUri();
            // A library with an empty URI gets no prefix here; the empty prefix is handled after
            // the loop.
            if (uri.length() == 0) {
                continue;
            }
            String prefix;
            if ((defaultNamespace != null) && uri.equals(defaultNamespace)) {
                prefix = "";
            }
            else if (uri.equals(XmlSchemaTypeLibrary.XML_SCHEMA_NAMESPACE)) {
                prefix = "xs";
            }
            else if (uri.length() > 0) {
                prefix = derivePrefix(uri);
                if (prefix.length() == 0) {
                    prefix = new StringBuffer("ns").append(genCount++).toString();
                }
            }
            else {
                prefix = "";
            }
            // Also applies to "" and "xs": if either is already taken, the namespace gets the next
            // nsN instead.
            if (registry.hasPrefix(prefix)) {
                StringBuffer pfBuff = new StringBuffer("ns");
                pfBuff.append(genCount++);
                prefix = pfBuff.toString();
            }
            try {
                registry.bindPrefix(prefix, ns.getNamespaceUri());
            }
            catch (LookupException le) { /* nop */ }
            // We already checked for that possibility
        }
        // Makes sure unprefixed names resolve. If no namespace holds the empty prefix, "" is bound
        // to the empty URI, and that library is added first if the registry lacks it.
        if (!registry.hasPrefix("")) {
            if (!registry.isUriBound("")) {
                TypeLibrary anyns = new ScopedNameTableFactory().findLibrary("");
                registry.addNamespace(anyns);
            }
            try {
                registry.bindPrefix("", "");
            }
            catch (LookupException le) { /* nop */ }
            // We already checked
        }
    }

    static String derivePrefix(String uri) {

        while ((uri.length() > 0) &&
                !isAsciiLetter(uri.charAt(uri.length() - 1))) {
            uri = uri.substring(0, uri.length() - 1);
        }
        String result = "";
        for (int pos = uri.length() - 1; pos >= 0; pos--) {
            char ch = uri.charAt(pos);
            if (!isAsciiLetter(ch)) {
                pos = -1;
            }
            else {
                StringBuffer buff = new StringBuffer(String.valueOf(ch));
                buff.append(result);
                result = buff.toString();
            }
        }
        while ((result.length() > 0) &&
                !isNameStartChar(result.charAt(0))) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    private static boolean isNameStartChar(char ch) {
        return (isAsciiLetter(ch) && (ch != '_'));
    }

    private static boolean isAsciiLetter(char ch) {
        return ("abcdefghijklmnopqrstuvwxyz" +
                "ABCDEFGHIJKLMNOPQRSTUVWXYZ").indexOf(ch) != -1;
    }
}
