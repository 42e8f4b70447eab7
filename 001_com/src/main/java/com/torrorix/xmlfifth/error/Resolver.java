package com.torrorix.xmlfifth.error;

import com.torrorix.xmlfifth.model.Platform;

/**
* Maps an error to the actions that handle it.
*/
public interface Resolver {
    boolean accepts(Platform e, Labeled err);

    Action[] resolve(Platform e, Labeled err) throws CauseException, IllegalArgumentException;
}
