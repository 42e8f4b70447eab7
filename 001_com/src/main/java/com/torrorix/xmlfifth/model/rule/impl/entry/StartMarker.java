package com.torrorix.xmlfifth.model.rule.impl.entry;

import com.torrorix.xmlfifth.e.a.a.actions.DropAllKeysAction;
import com.torrorix.xmlfifth.error.Labeled;

/**
 * Drops all the keys of the model: stands before the steps that change the tables (code 33).
 */
public class StartMarker implements Labeled {
    public String getLabel() {
        return new DropAllKeysAction().getName();
    }

    public int getSerial() {
        return 33;
    }
}
