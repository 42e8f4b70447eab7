/*
 * A NameMapper that puts "_" in front of reserved words and, unless case is preserved, folds names
 * to the case the database stores. The reserved set is built at construction from a
 * ResourceBundle's keys, plus the function lists from DatabaseMetaData when a connection is given.
 * Every word is lower-cased, so matching ignores case. getRawName and getMappedName behave the
 * same way.
 */
package com.torrorix.jdbc.driver.xml.rdb;

import com.torrorix.xmlfifth.naming.NameMapper;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>A name mapper that escapes reserved keywords.</p>
 */
public class ReservedWordEscaper
    implements NameMapper
{
    /**
     * When true, escapeIdentifier leaves the case as given.
     */
    private boolean preserveCase;
    /**
     * Defaults to upper case when there is no connection or the metadata call fails.
     */
    private boolean upperCaseStore;
    /**
     * Holds lower-case words only, to match the lower-case lookup in escapeIdentifier.
     */
    private Set reservedWords;

    
    public ReservedWordEscaper(final boolean preserveCase,
                               final Connection connection,
                               final String bundleName)
    {
        this.preserveCase = preserveCase;
        loadReservedWords(connection, bundleName);
        try {
            final DatabaseMetaData metaData = connection == null ? null : connection.getMetaData();
            // A null connection leaves metaData null, which also picks upper case.
            upperCaseStore = metaData == null || metaData.storesUpperCaseIdentifiers();
        }
        catch(final SQLException e) {
            upperCaseStore = true;
        }
    }
    
    private static Set parseWords(final String words)
    {
        final Set set = new HashSet();
        // Commas and spaces both separate: "ABS, CEILING" gives abs and ceiling, and an empty
        // string gives no words.
        final StringTokenizer tok = new StringTokenizer(words, ", ", false);
        while (tok.hasMoreTokens()) {
            set.add(tok.nextToken().toLowerCase());
        }
        return set;
    }

    private Set loadReservedWords(final Connection connection,
                                  final String bundleName)
    {
        // The null check means the set is filled once; the constructor is the only caller.
        if (reservedWords == null) {
            reservedWords = new HashSet();

            // Only the bundle's keys are used, never their values. ResourceBundle.getBundle throws
            // MissingResourceException out of the constructor if the bundle is not found.
            final String[] properties = loadBundleKeys(bundleName);
            for (int i = 0; i < properties.length; i++) {
                reservedWords.add(properties[i].toLowerCase());
            }

            // try to add engine-specific words
            if (connection != null) {
                // An SQLException partway through keeps the lists already added and skips the
                // rest. For example, a failure on string functions keeps the numeric ones.
                try {
                    DatabaseMetaData metaData = connection.getMetaData();
                    reservedWords.addAll(parseWords(metaData.getNumericFunctions()));
                    reservedWords.addAll(parseWords(metaData.getStringFunctions()));
                    reservedWords.addAll(parseWords(metaData.getSystemFunctions()));
                    reservedWords.addAll(parseWords(metaData.getTimeDateFunctions()));
                }
                catch (SQLException ignore) { }
            }
        }

        return reservedWords;
    }
    
    public String getRawName(final String base) {
        return escapeIdentifier(base);
    }
    
    public String getMappedName(final String base) {
        return escapeIdentifier(base);
    }
    
    private String escapeIdentifier(String name)
    {
        // With "order" reserved, preserveCase false and upperCaseStore true, "Order" becomes
        // "_ORDER". A null name throws NullPointerException.
        if (reservedWords.contains(name.toLowerCase())) {
            name = new StringBuffer("_").append(name).toString();
        }
        if (!preserveCase) {
            name = (upperCaseStore) ? name.toUpperCase() : name.toLowerCase();
        }
        return name;
    }

    private static String[] loadBundleKeys(final String bundleName)
    {
        final String bundle = bundleName;
        // getKeys also yields keys inherited from parent bundles.
        final Enumeration keysEnum = ResourceBundle.getBundle(bundle).getKeys();
        final List keysList = new Vector();
        while (keysEnum.hasMoreElements()) {
            keysList.add(keysEnum.nextElement());
        }
        final String[] keys = new String[keysList.size()];
        for (int i = 0; i < keysList.size(); i++) {
            keys[i] = (String) keysList.get(i);
        }
        return keys;
    }
}
