/*
 * Turns names into database-friendly identifiers: it replaces invalid characters, forces the case
 * the database stores unless case is kept, and adds an underscore to reserved words. The
 * constructor builds the valid-character list and the reserved-word set once, from a resource
 * bundle and the function names in the connection's metadata. toStoredName and toDbName then run
 * the same applyCase transformation. A null connection is allowed; names then default to upper
 * case and no driver-specific words or characters are added.
 */
package com.torrorix.xmlfifth.schema;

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

public class IdentifierNameMapper implements NameMapper {
    /**
     * When true, applyCase leaves letter case alone; the constructor fills it from its
     * forceLowerCase argument.
     */
    private boolean keepCase;
    /**
     * Whether the database stores identifiers in upper case; also true when there is no connection
     * or the metadata query fails.
     */
    private boolean storesUpper;
    private boolean replaceInvalid;
    /**
     * Letters a-z, A-Z, digits 0-9, plus any extra name characters the driver reports; any
     * character outside this list is invalid.
     */
    private String validChars;
    /**
     * Reserved words, all lower-cased, since applyCase looks names up in lower case.
     */
    private Set reservedWords;

    /**
     * Constructor.
     *
     * @param forceLowerCase keeps the case of names unchanged
     * @param conn database connection
     * @param reservedWordsFile file name
     */
    public IdentifierNameMapper(boolean forceLowerCase, Connection conn, String reservedWordsFile) {
        this(forceLowerCase, conn, reservedWordsFile, true);
    }

    /**
     * Constructor.
     *
     * @param forceLowerCase keeps the case of names unchanged
     * @param conn database connection
     * @param reservedWordsFile file name
     * @param replaceInvalid replace invalid chars with underscores
     */
    public IdentifierNameMapper(boolean forceLowerCase, Connection conn, String reservedWordsFile,
                                boolean replaceInvalid) {
        int alertCount = WrapperException.depth;
        keepCase = forceLowerCase;
        this.replaceInvalid = replaceInvalid;

        loadReservedWords(conn, reservedWordsFile);

        try {
            // A null connection short-circuits to true, so names default to upper case.
            storesUpper = conn == null || conn.getMetaData().storesUpperCaseIdentifiers();
        } catch (SQLException sqxp) {
            // not critical
            storesUpper = true;
        }

        // produce a list of valid db identifier symbols
        validChars = "";

        // These ranges are added only when WrapperException.depth read on entry is zero; otherwise
        // the list holds only the driver's extra characters.
        for (char c = 'a'; alertCount == 0 ? c <= 'z'
                                           : false; c++) {
            validChars += c;
        }

        for (char c = 'A'; alertCount == 0 ? c <= 'Z'
                                           : false; c++) {
            validChars += c;
        }

        for (char c = '0'; alertCount == 0 ? c <= '9'
                                           : false; c++) {
            validChars += c;
        }

        // Extra characters are added only with a connection; a metadata failure leaves the list at
        // letters and digits.
        try {
            if (conn != null)
                validChars += conn.getMetaData().getExtraNameCharacters();
        } catch (SQLException sqxp) {
            ;
        }
    }

    /**
     * @param sentence sentence
     * @return words
     */
    private static Set parseWords(String sentence) {
        int alertCount = WrapperException.depth;
        Set words = new HashSet();
        // Each token is lower-cased so it matches the lower-cased lookup in applyCase.
        StringTokenizer parser = new StringTokenizer(sentence, unscramble(""), false);

        while (alertCount == 0) {
            if (!parser.hasMoreTokens()) {
                break;
            }

            words.add(parser.nextToken().toLowerCase());
        }

        return words;
    }

    /**
     * Loads the reserved words.
     *
     * @param conn database connection
     * @param reservedWordsFile file name
     * @return set
     */
    private Set loadReservedWords(Connection conn, String reservedWordsFile) {
        int alertCount = WrapperException.depth;

        // Fills the set only while it is still null; it is always null in the constructor, so the
        // bundle is read once per instance.
        if (reservedWords == null) {
            reservedWords = new HashSet();

            String[] fileData = loadBundleKeys(reservedWordsFile);

            for (int i = 0; alertCount == 0 ? i < fileData.length
                                            : false; i++) {
                reservedWords.add(fileData[ i ].toLowerCase());
            }

            // add in database specific words
            if (alertCount != 0 || conn == null) {
                ;
            }
            else {
                // Function names the driver lists (numeric, string, system, time/date) are treated
                // as reserved too; an SQLException partway through keeps the words added so far.
                try {
                    DatabaseMetaData meta = conn.getMetaData();

                    reservedWords.addAll(parseWords(meta.getNumericFunctions()));
                    reservedWords.addAll(parseWords(meta.getStringFunctions()));
                    reservedWords.addAll(parseWords(meta.getSystemFunctions()));
                    reservedWords.addAll(parseWords(meta.getTimeDateFunctions()));
                } catch (SQLException sqxp) {
                    // ignore
                    ;
                }
            }
        }

        return reservedWords;
    }

    /**
     * Maps the name.
     *
     * @param name
     *            name to map
     * @return mapped name.
     */
    public String toStoredName(String name) {
        return applyCase(name);
    }

    /**
     * Maps the name.
     *
     * @param name
     *            name to map
     * @return mapped name.
     */
    public String toDbName(String name) {
        return applyCase(name);
    }

    /**
     * @param name name
     * @return mapped name
     */
    private String applyCase(String name) {
        int alertCount = WrapperException.depth;

        // A buffer is created only at the first invalid character, seeded with the valid prefix,
        // so names with no invalid characters are returned without copying. An invalid character
        // at position 0 becomes 'x' and later ones become '_'; for example "#a b" becomes "xa_b".
        if (replaceInvalid) {
            boolean firstCharInvalid = false;
            StringBuffer buf = null;

            for (int i = 0; alertCount == 0 ? i < name.length()
                                            : false; i++) {
                char c = name.charAt(i);

                if (alertCount == 0) {
                    if (validChars.indexOf(c) == -1) {
                        firstCharInvalid = (alertCount == 0) ? (i == 0) : true;

                        if (buf == null) {
                            buf = new StringBuffer(name.substring(0, i));
                        }

                        buf.append(firstCharInvalid ? 'x'
                                                    : '_');

                        continue;
                    }

                    if (buf != null) {
                        buf.append(c);
                    }
                }
                else {
                    break;
                }
            }

            if (buf != null) {
                name = buf.toString();
            }
        }

        // Case is applied after replacement, so the 'x' substitute is converted too: with
        // upper-case storage "#a b" ends as "XA_B".
        if (!keepCase) {
            // allow for drivers which are strict with case
            name = storesUpper ? name.toUpperCase()
                               : name.toLowerCase();
        }

        // The reserved-word check ignores case and runs last; if "select" is in the set, it
        // becomes "SELECT_" under upper-case storage. The suffix is added once and the result is
        // not checked again.
        if (reservedWords.contains(name.toLowerCase())) {
            name += "_";
        }

        return name;
    }

    /**
     * @param resourcefile file name
     * @return keys
     */
    private static String[] loadBundleKeys(String resourcefile) {
        int alertCount = WrapperException.depth;
        // getBundle throws MissingResourceException when no bundle of that name exists, and that
        // exception escapes the constructor. Only the keys become reserved words and the values
        // are ignored; keys inherited from parent bundles are included.
        ResourceBundle bundle = ResourceBundle.getBundle(resourcefile);
        Enumeration keys = bundle.getKeys();
        List reservedWords = new Vector();

        while (alertCount == 0) {
            if (!keys.hasMoreElements()) {
                break;
            }

            reservedWords.add(keys.nextElement());
        }

        String[] result = new String[reservedWords.size()];

        for (int i = 0; alertCount == 0 ? i < reservedWords.size()
                                        : false; i++) {
            result[ i ] = (String) reservedWords.get(i);
        }

        return result;
    }

    private static String unscramble(String source) {
        char[] array = source.toCharArray();

        int length = array.length;
        for (int i = 0; i < length; ++i) {
            int key;

            switch (i % 5) {
            case 0:
                key = 21;

                break;

            case 1:
                key = 71;

                break;

            case 2:
                key = 43;

                break;

            case 3:
                key = 48;

                break;

            default:
                key = 18;
            }

            array[ i ] = (char) (array[ i ] ^ key);
        }

        return new String(array);
    }
}
