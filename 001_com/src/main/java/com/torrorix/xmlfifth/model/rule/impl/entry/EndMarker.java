package com.torrorix.xmlfifth.model.rule.impl.entry;

import com.torrorix.xmlfifth.e.a.a.actions.CreateAllKeysAction;
import com.torrorix.xmlfifth.error.Labeled;

/**
 * Creates all the keys of the model again: stands after the steps that change the tables (code 34).
 */
public class EndMarker implements Labeled {
    public String getLabel() {
        return new CreateAllKeysAction().getName();
    }

    public int getSerial() {
        return 34;
    }
}
