/*
 * Looks up localized strings through one shared cache of ResourceBundles keyed by name. getString2
 * tries the named bundle and, on a miss, a second bundle named bundleName plus a decoded suffix.
 * getMessage wraps getString2 and turns its failures into a built text instead of throwing.
 * getBundle converts MissingResourceException into MissingResourceWrapper, so callers can tell a
 * missing bundle from a missing key.
 */
package com.torrorix.xmlfourth.reflect;

import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public
class Messages
{
    private static Messages instance = new Messages(); 

    private Messages()
    {
    }

    public static Messages getInstance()
    {
        return instance;
    }

    private Map bundles = new HashMap();

    /**
     * Synchronized because the bundles HashMap is filled on first use. A missing key and a missing
     * first bundle both lead to the fallback bundle. If the fallback bundle exists but lacks the
     * key, its MissingResourceException propagates instead of ex0.
     */
    public synchronized
    String getString2(
            String bundleName,
            String key)
        throws
            MissingResourceException,
            MissingResourceWrapper
		{
			String msg = null;
			try
			{
				ResourceBundle bundle = getBundle(bundleName);
				msg = bundle.getString(key);
			}
			catch (MissingResourceException | MissingResourceWrapper ex0)
			{
				try
				{
					ResourceBundle bundle
						= getBundle(new StringBuffer(bundleName).append(decode("")).toString());
					msg = bundle.getString(key);
				}
				// rethrow the original failure when the fallback bundle is missing too
				catch (MissingResourceWrapper ex1)
				{
					throw ex0;
				}
			}
			return msg;
		}

    public
    String getMessage(
            String bundleName,
            String key)
        {
			String msg = null;
			try
			{
				msg = getString2(bundleName, key);
			}
			catch (MissingResourceException ex0)
			{
				// Reached when some bundle was found but the key was not, so the text names both
				// bundle and key.
				msg = new StringBuffer(decode("")).append(bundleName).append(decode("")).append(key)
						.append(decode("")).toString();
			}
			catch (MissingResourceWrapper ex1)
			{
				// Reached only when neither bundle could be loaded, so the text names just the
				// bundle.
				msg = new StringBuffer(decode("")).append(bundleName).append(decode("")).toString();
			}
			return msg;
		}

    /**
     * Only bundles that loaded are cached, so a missing name is retried on every call; the cache
     * is keyed by name alone, so the locale in effect at first load sticks.
     */
    private ResourceBundle getBundle(
            String bundleName)
        throws
            MissingResourceWrapper
    {
        ResourceBundle bundle = (ResourceBundle)bundles.get(bundleName);
        if (bundle == null)
        {
            try
            {
                bundle = ResourceBundle.getBundle(bundleName);
            }
            catch (MissingResourceException ex)
            {
                throw new MissingResourceWrapper(ex);
            }
            bundles.put(bundleName, bundle);
        }
        return bundle;
    }

	/**
	 * XOR of char i with the mask for i % 5.
	 */
	private static String decode(String str) {
	    char[] chars = str.toCharArray();
	    for (int i = 0, c = chars.length; i < c; i++) {
	        int mask;
	        switch (i % 5) {
	        case 0: mask = 0x36; break;
	        case 1: mask = 0x20; break;
	        case 2: mask = 0x40; break;
	        case 3: mask = 0x65; break;
	        default: mask = 0x4c; break;
	        }
	        chars[i] ^= mask;
	    }
	    return new String(chars);
	}
}
