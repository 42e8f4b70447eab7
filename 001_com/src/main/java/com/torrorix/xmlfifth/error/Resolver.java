package com.torrorix.xmlfifth.error;

import com.torrorix.xmlfifth.model.Namespace;

/**
* Maps an error to the actions that handle it.
*/
public interface Resolver {
    boolean accepts(Namespace e, Labeled err);

    Action[] resolve(Namespace e, Labeled err) throws CauseException, IllegalArgumentException;
}
