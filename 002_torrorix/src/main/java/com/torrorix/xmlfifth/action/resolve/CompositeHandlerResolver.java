/*
 * Combines several resolvers: each is asked for the same type code, and every non-null handler is
 * wrapped, in resolver order, in a CompositeActionHandler.
 */
package com.torrorix.xmlfifth.action.resolve;

import com.torrorix.xmlfifth.action.ActionHandler;
import com.torrorix.xmlfifth.action.ActionResolver;
import com.torrorix.xmlfifth.action.CodedException;

import java.util.ArrayList;
import java.util.List;

public class CompositeHandlerResolver implements ActionResolver {

    private ActionResolver[] resolvers;

    public CompositeHandlerResolver(ActionResolver[] resolvers) {
	this.resolvers = resolvers;
    }

    public ActionHandler getHandler(int type) throws CodedException {
        List handlers = new ArrayList();
        for (int i=0; i < resolvers.length; i++) {
            ActionHandler handler = resolvers[i].getHandler(type);
            if (handler != null) {
                handlers.add(handler);
            }
        }
        // A composite is returned even when no resolver supplied a handler, and executing it then
        // fails validation with IllegalArgumentException. A CodedException from any resolver
        // aborts the whole lookup.
        return new CompositeActionHandler((ActionHandler[])handlers.toArray(new ActionHandler[0]));
    }
}
