/*
 * Marks the end of a list of steps: it has no data, labels itself through EndAction and always
 * returns code 32.
 */
package com.torrorix.xmlfifth.model.error.script.clause;

import com.torrorix.xmlfifth.e.a.a.actions.EndAction;
import com.torrorix.xmlfifth.error.Labeled;

/**
 * The last step of a list (code 32).
 */
public class ClosingClause implements Labeled {

    public ClosingClause() {
    }

    /**
     * A new EndAction is built on each call, so the label needs no state of its own.
     */
    public String getLabel() {
        return new EndAction().getName();
    }

    public int getSerial() {
        return 32;
    }
}
