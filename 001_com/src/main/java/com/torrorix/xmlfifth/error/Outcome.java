package com.torrorix.xmlfifth.error;

/**
* The outcome of an action.
* @see Action
* @see Executor2
*/
public interface Outcome {
}
