/*
 * Marks the start of a list of steps: it has no data, labels itself through BeginAction and always
 * returns code 31.
 */
package com.torrorix.xmlfifth.model.error.script.clause;

import com.torrorix.xmlfifth.e.a.a.actions.BeginAction;
import com.torrorix.xmlfifth.error.Labeled;

/**
 * The first step of a list (code 31).
 */
public class OpeningClause implements Labeled {

    public OpeningClause() {
    }

    /**
     * A new BeginAction is built on each call.
     */
    public String getLabel() {
        return new BeginAction().getName();
    }

    public int getSerial() {
        return 31;
    }
}
