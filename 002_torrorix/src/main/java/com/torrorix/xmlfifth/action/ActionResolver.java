package com.torrorix.xmlfifth.action;

/**
 * Finds the handler of an action type (Action.getType); implemented by the resolvers of
 * action.resolve and by the DDL handler factory.
 */
public interface ActionResolver {

	public ActionHandler getHandler(int type) throws CodedException;
}
