/*
 * Executors report through accepts which actions they take, and run them in execute.
 */
package com.torrorix.xmlfifth.error;

import com.torrorix.xmlfifth.model.Platform;

/**
* Executes actions.
*/
public interface Executor2 {
    boolean accepts(Platform e, Action act);

    Outcome[] execute(Platform e, Action act) throws IllegalArgumentException, ContextException;
}
