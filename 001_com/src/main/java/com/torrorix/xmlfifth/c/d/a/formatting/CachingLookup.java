/*
 * Memoizes another lookup's handlers by serial, so repeated requests for one serial get the same
 * resolver back.
 */
package com.torrorix.xmlfifth.c.d.a.formatting;

import com.torrorix.xmlfifth.error.CodedException;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlfifth.error.RuleLookup;

import java.util.Map;
import java.util.WeakHashMap;

public class CachingLookup implements RuleLookup {
    
    private Map cache = new WeakHashMap();
    private RuleLookup delegate;

    public CachingLookup(RuleLookup lookup) {
        delegate = lookup;
    }

    public Resolver createHandler(int serial) throws CodedException {
      // The keys are fresh Integer objects that the WeakHashMap holds weakly, so the garbage
      // collector may clear an entry, and a later call then rebuilds it through the delegate.
      Resolver resolver = (Resolver)cache.get(new Integer(serial));
      if (resolver == null) {
        resolver = delegate.createHandler(serial);
        cache.put(new Integer(serial), resolver);
      }

      return resolver;
    }
}
