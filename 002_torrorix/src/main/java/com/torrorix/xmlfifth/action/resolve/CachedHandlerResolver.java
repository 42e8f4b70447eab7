/*
 * Memoises an ActionResolver: the first request for a type code goes to the delegate, and later
 * requests reuse the stored handler.
 */
package com.torrorix.xmlfifth.action.resolve;

import com.torrorix.xmlfifth.action.ActionHandler;
import com.torrorix.xmlfifth.action.ActionResolver;
import com.torrorix.xmlfifth.action.CodedException;

import java.util.Map;
import java.util.WeakHashMap;

public class CachedHandlerResolver implements ActionResolver {

    private ActionResolver delegate;
    // handlers already resolved, keyed by action type
    private Map cache;

    public CachedHandlerResolver(ActionResolver delegate) {
	this.cache = new WeakHashMap();
	this.delegate = delegate;
    }

    public ActionHandler getHandler(int type) throws CodedException {
        // Keys are new Integer objects in a WeakHashMap, so garbage collection may clear an entry,
        // after which the delegate is asked again. A null returned by the delegate is stored but
        // still leads to a fresh lookup on every call.
        ActionHandler handler = (ActionHandler)cache.get(new Integer(type));
        if (handler == null) {
            handler = delegate.getHandler(type);
	    cache.put(new Integer(type), handler);
	}
        return handler;
    }
}
