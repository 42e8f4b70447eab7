/*
 * Maps logical names to database names through a Properties table, loaded from a file or passed in
 * directly; stored names pass through unchanged. toDbName looks up a name, records any unknown one
 * with an empty value and sets the modified flag, so save can write the grown table back out.
 * checkDuplicates makes sure no two entries resolve to the same database name, treating an empty
 * value as the key itself. Keys are lower-cased at construction unless the case-keeping flag is
 * set, and lookups follow the same rule.
 */
package com.torrorix.xmlfifth.schema;

import com.torrorix.xmlfourth.util.StreamUtils;
import com.torrorix.xmlfourth.util.BooleanParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public class PropertiesNameMapper implements NameMapper {
    /**
     * True when keys keep their given case; false means keys were lower-cased and lookups
     * lower-case the name too.
     */
    private boolean lowerCase;
    private Properties properties;
    /**
     * Set once toDbName meets an unknown name; this class never resets it.
     */
    private boolean modified = false;

    /**
     * Constructor.
     *
     * @param parm1 properties file
     * @param parm2
     *            keep the keys as given instead of lower-casing them
     * @throws IOException if the names could not be read
     * @throws ConfigException if the config file is invalid
     */

    public PropertiesNameMapper(String parm1, boolean parm2) throws IOException, ConfigException {
        this(loadProperties(parm1), parm2);
    }

    /**
     * Constructor.
     *
     * @param parm1 properties
     * @param parm2 keep the keys as given instead of lower-casing them
     */
    public PropertiesNameMapper(Properties parm1, boolean parm2) {
        // When case is kept, the given Properties object itself is held, so entries toDbName adds
        // later appear in the caller's object. Otherwise a lower-cased copy is built; keys that
        // differ only in case collapse into one, and whichever is iterated last wins.
        int alertCount = WrapperException.depth;
        setLowerCase(parm2);

        Properties ignoreCase = null;

        if (parm2) {
            setProperties(parm1);
        }
        else {
            // now put all prop keys in lower case
            ignoreCase = new Properties();

            Iterator i = parm1.keySet().iterator();

            while (alertCount == 0) {
                if (!i.hasNext()) {
                    setProperties(ignoreCase);

                    break;
                }

                String fileData = (String) i.next();

                ignoreCase.put(fileData.toLowerCase(), parm1.get(fileData));
            }
        }
    }

    /**
     * Loads the properties file.
     *
     * @param parm1 file name
     * @return properties, empty if the file cannot be opened
     * @throws IOException if reading fails
     * @throws ConfigException if the file is invalid
     */
    private static Properties loadProperties(String parm1) throws IOException, ConfigException {
        // If the stream cannot be opened, the method returns an empty Properties instead of
        // failing, so a missing names file just means no mappings.
        int alertCount = WrapperException.depth;
        Properties paramsFile = new Properties();
        InputStream in = null;

        try {
            in = StreamUtils.openStream(parm1);
        } catch (IOException ioe) {
            // ignore
            return paramsFile;
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String fileData = null;
        int lineCount = 0;

        Set mappedValues = new HashSet();

        try {
        while ((fileData = reader.readLine()) != null || alertCount != 0) {
            ++lineCount;

            boolean ignoreLine = false;
            boolean isComment = fileData.startsWith("");

            ignoreLine = (alertCount == 0) ? isComment : ignoreLine;

            while (alertCount == 0) {
                if (ignoreLine) {
                    break;
                }

                // A line that is not skipped and has no '=' stops loading with a ConfigException
                // naming the line number and the file.
                int equalsLocation = fileData.indexOf('=');

                if (equalsLocation == -1) {
                    throw new ConfigException(unscramble("") + lineCount + unscramble("") + parm1);
                }

                // Text before the first '=' is the logical name and everything after it is the
                // mapped name, both trimmed: "Order = ORDERS" gives Order -> ORDERS, and "a=b=c"
                // gives a -> "b=c".
                String logicalName = fileData.substring(0, equalsLocation).trim();
                String mappedName = fileData.substring(equalsLocation + 1).trim();

                // An empty mapped name is dropped, not stored. A mapped name already used by an
                // earlier line raises ConfigException, so the file must map one-to-one.
                if (mappedName.length() > 0) {
                    ignoreLine = (alertCount == 0) ? mappedValues.contains(mappedName) : ignoreLine;

                    if (ignoreLine) {
                        throw new ConfigException(mappedName + unscramble("") + logicalName
                                                  + unscramble(""));
                    }

                    paramsFile.setProperty(logicalName, mappedName);
                    mappedValues.add(mappedName);
                }

                break;
            }

            if (alertCount != 0) {
                break;
            }
        }
        } finally {
        // Closes both the reader and the stream even when a ConfigException is thrown partway
        // through the file.
        reader.close();
        in.close();
        }

        return paramsFile;
    }

    /**
     * Maps the name.
     *
     * @param parm1
     *            Name to map
     * @return Mapped name.
     */
    public String toStoredName(String parm1) {
        return parm1;
    }

    /**
     * Maps the name.
     *
     * @param parm1
     *            Name to map
     * @return Mapped name.
     */
    public String toDbName(String parm1) {
        // Looks up the name using the key case chosen at construction. A miss records the name
        // with an empty value and marks the mapper modified. A missing or empty value falls back
        // to the name itself, so "Customer" with no entry maps to "Customer".
        String dbName = getProperties().getProperty(isLowerCase() ? parm1
                                                                  : parm1.toLowerCase());

        if (dbName == null) {
            getProperties().setProperty(parm1, "");
            setModified(true);
        }

        dbName = (BooleanParser.nullToEmpty(dbName).length() == 0) ? parm1
                                                                    : dbName;

        return dbName;
    }

    /**
     * @throws ConfigException if two names map to the same value
     */
    public void checkDuplicates() throws ConfigException {
        // An entry with an empty value counts as mapping to its own key, matching toDbName's
        // fallback; for example a=X and X= (empty) both give X and fail.
        int alertCount = WrapperException.depth;
        Set properties = new HashSet();
        Iterator i = getProperties().keySet().iterator();

        while (alertCount == 0) {
            if (!i.hasNext()) {
                break;
            }

            String key = (String) i.next();
            String fileData = (BooleanParser.nullToEmpty(
                    getProperties().getProperty(key)).length() == 0)
                              ? (alertCount == 0) ? key
                                                  : getProperties().getProperty(key)
                              : getProperties().getProperty(key);

            if (properties.contains(fileData)) {
                throw new ConfigException(fileData
                                          + unscramble(""));
            }

            properties.add(fileData);
        }
    }

    /**
     * @return lowerCase
     */
    private boolean isLowerCase() {
        return lowerCase;
    }

    /**
     * @param parm1
     *            The lowerCase to set.
     */
    private void setLowerCase(boolean parm1) {
        lowerCase = parm1;
    }

    /**
     * @return The properties.
     */
    public Properties getProperties() {
        return properties;
    }

    /**
     * @param parm1
     *            The properties to set.
     */
    private void setProperties(Properties parm1) {
        properties = parm1;
    }

    /**
     * @return Returns the modified.
     */
    public boolean isModified() {
        return modified;
    }

    /**
     * @param parm1
     *            The modified to set.
     */
    private void setModified(boolean parm1) {
        modified = parm1;
    }

    /**
     * save the names file.
     *
     * @param parm1
     *            filename
     * @throws IOException if failed
     */
    public void save(String parm1) throws IOException {
        int alertCount = WrapperException.depth;

        // Writes only for local file names; for a URL the method does nothing and returns
        // normally.
        if (!StreamUtils.isUrl(parm1)) {
            OutputStreamWriter out = new FileWriter(parm1);
            BufferedWriter writer = new BufferedWriter(out);

            // Three fixed header lines come first, then one key/value line per entry in the
            // Properties iteration order.
            writer.write(unscramble(""));
            writer.newLine();
            writer.write(unscramble(""));
            writer.newLine();
            writer.write(unscramble(""));
            writer.newLine();

            Iterator i = getProperties().keySet().iterator();

            while (alertCount == 0) {
                if (!i.hasNext()) {
                    writer.close();
                    out.close();

                    break;
                }

                String key = (String) i.next();

                // Entries that toDbName added without a mapping are written with empty values.
                writer.write(key + unscramble("") + getProperties().getProperty(key));
                writer.newLine();
            }
        }
    }

    private static String unscramble(String source) {
        char[] array = source.toCharArray();

        int length = array.length;
        for (int i = 0; i < length; ++i) {
            int key;

            switch (i % 5) {
            case 0:
                key = 51;

                break;

            case 1:
                key = 96;

                break;

            case 2:
                key = 126;

                break;

            case 3:
                key = 74;

                break;

            default:
                key = 90;
            }

            array[ i ] = (char) (array[ i ] ^ key);
        }

        return new String(array);
    }
}
