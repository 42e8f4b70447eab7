/*
 * Looks up message strings through one shared instance, caching each bundle that loads. getMessage
 * falls back from a bundle to the same name with "_dev" appended. getMessageOrPlaceholder turns
 * failures into placeholder text instead of exceptions.
 */
package com.torrorix.xmlfourth.util;

import com.torrorix.xmlfourth.reflect.MissingResourceWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceManager
{
    private static ResourceManager instance = new ResourceManager();
    /**
     * Only bundles that loaded are stored, so a missing bundle is searched again on each request.
     * Access is guarded by the synchronized getMessage, the only caller of loadBundle.
     */
    private Map bundleCache = new HashMap();
	
	private ResourceManager()
	{
	}
	
	public static ResourceManager getInstance()
	{
		return instance;
	}
	
	public synchronized String getMessage(String bundle, String key)
	    throws MissingResourceException, MissingResourceWrapper
	{
	    // Storing MissingResourceWrapper here requires it to be a RuntimeException.
	    RuntimeException firstException = null;
	    
	    try
	    {
	        ResourceBundle rb = loadBundle(bundle);
	        return rb.getString(key);
	    }
	    catch (MissingResourceException mre)
	    {
	        // Keeps the main bundle's failure, whether a missing key or a missing bundle, so it is
	        // the one reported if the fallback bundle cannot be loaded.
	        firstException = mre;
	    }
	    catch (MissingResourceWrapper mbe)
	    {
	        firstException = mbe;
	    }
	    
	    try
	    {
	        ResourceBundle rb = loadBundle(bundle+"_dev");
	        // A missing key in the fallback is not caught here, so it leaves as the fallback's own
	        // MissingResourceException.
	        return rb.getString(key);
	    }
	    catch (MissingResourceWrapper mbe)
	    {
	        throw firstException;
	    }
	}
	
	public String getMessageOrPlaceholder(String bundle, String key)
	{
	    try
	    {
	        return getMessage(bundle, key);
	    }
	    catch (MissingResourceException mre)
	    {
	        // A missing key and a missing bundle give different markers, so the output shows which
	        // lookup failed.
	        return "### KEY "+bundle+" / "+ key +"###"; 
	    }
	    catch (MissingResourceWrapper mbe)
	    {
	        return "!!! BUNDLE "+bundle+" !!!"; 
	    }
	}
	
	private ResourceBundle loadBundle(String name)
	    throws MissingResourceWrapper
	{
        ResourceBundle bundle = (ResourceBundle) bundleCache.get(name);
        if (bundle==null)
        {
            try
            {
                bundle = ResourceBundle.getBundle(name);
            }
            catch (MissingResourceException mre)
            {
                throw new MissingResourceWrapper(mre);
            }
            bundleCache.put(name, bundle);
        }
        return bundle;

	}
}
