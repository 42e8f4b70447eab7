package com.torrorix.xmlfifth.error;

import com.torrorix.xmlfifth.model.Namespace;

/**
* Executes actions.
*/
public interface Executor2 {
    boolean accepts(Namespace e, Action act);

    Outcome[] execute(Namespace e, Action act) throws IllegalArgumentException, ContextException;
}
