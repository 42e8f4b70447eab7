package com.torrorix.xmlfourth.util;

import com.torrorix.xmlfourth.exception.InvalidPropertyException;

import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * <p>This class provides a simple method to load Properties from a resource bundle,
 * and copy it into another Properties instance, translating the keys to the specified
 * list of alternative keys.</p>
 */

public class PropertyUtils
{
    private PropertyUtils()
    {
    }

    public static boolean getBoolean(Properties source, String key, boolean defaultValue)
    {
        String value = source.getProperty(key);
        return BooleanParser.parseBoolean(value,defaultValue);
    }

    public static int getInt(Properties source, String key, int defaultValue)
    {
        // containsKey checks only this table, while getProperty also reads defaults. A key present
        // only in the defaults therefore returns defaultValue. A non-numeric value throws
        // NumberFormatException.
        if (source.containsKey(key)) {
            return Integer.parseInt(source.getProperty(key));
        } else {
            return defaultValue;
        }
    }

    public static Properties loadBundleProperties(String name)
    {
		// Throws MissingResourceException when no bundle with this name exists.
		ResourceBundle bundle = ResourceBundle.getBundle(name);
		Properties properties = new Properties();
		Enumeration keys = bundle.getKeys();
		while (keys.hasMoreElements())
		{
		    String key = (String) keys.nextElement();
		    properties.setProperty(key, bundle.getString(key));
		}
		return properties;
    }

    /**
     * <p>Copies the source properties into the result, renaming each key.</p>
     * 
     * @param rslt The destination properties; created if <code>null</code>
     * @param src The original properties based on arbitrary keys
     * @param aliases Groups of alias entries; each entry lists names separated by
     * commas or spaces. A source key matching one of these names (ignoring case)
     * is stored under the first name of the same entry.
     * 
     * @return The destination properties.
     *
     * @exception InvalidPropertyException for a source key found in no alias entry
     */

    public static Properties mapKeys(Properties rslt, Properties src, String[][] aliases) throws InvalidPropertyException {
    	
        if (rslt == null) {
        	rslt = new Properties();
        }
        
        for (Enumeration e = src.keys();e.hasMoreElements();) {
        	// Every key must be a String, or the cast throws ClassCastException.
        	String srcKey = (String) e.nextElement();
        	String destKey = null;
        	boolean found = false;

    		// Find the name in the aliases table

        	for (int i=0;i<aliases.length && !found;i++) {
        		String[] group = aliases[i];

        		for (int j=0;j<group.length && !found;j++) {
            		StringTokenizer st = new StringTokenizer(group[j],", ",false);
            		// Reset for each entry so destKey is the first name of the entry that matched.
            		// With the entry "user, login", the key "LOGIN" maps to "user".
            		destKey = null;
            		while (st.hasMoreTokens()) {
            			String item = st.nextToken();
            			if (destKey==null) {
            				destKey = item;
            			}
            			if (srcKey.equalsIgnoreCase(item)) {
            				found = true;
            				break;
            			}
            		}
        		}
        	}
        	
        	// Keys copied before an unknown one remain in rslt. When two source keys map to the
        	// same name, the later one in the source's key order wins.
        	if (!found) {
                throw(new InvalidPropertyException(srcKey));
        	}
        	
        	// Copy the property with a properly mapped key

        	rslt.setProperty(destKey, src.getProperty(srcKey));
        }
        
        return(rslt);
    }

}
