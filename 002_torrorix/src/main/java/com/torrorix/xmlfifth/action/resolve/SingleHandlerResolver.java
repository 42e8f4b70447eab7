/*
 * Resolves every type code to the same ActionExecutor, created once at construction, so all
 * actions share that handler and its ModelFactory; the type argument is ignored.
 */
package com.torrorix.xmlfifth.action.resolve;

import com.torrorix.xmlfifth.action.ActionHandler;
import com.torrorix.xmlfifth.action.ActionResolver;
import com.torrorix.xmlfifth.action.CodedException;
import com.torrorix.xmlfifth.model.factory.ModelFactory;

public class SingleHandlerResolver implements ActionResolver {

    private ActionHandler handler;

    public SingleHandlerResolver(ModelFactory factory) {
	this.handler = new ActionExecutor(factory);
    }

    public ActionHandler getHandler(int type) throws CodedException {
        return handler;
    }
}
