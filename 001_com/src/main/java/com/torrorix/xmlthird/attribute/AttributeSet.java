package com.torrorix.xmlthird.attribute;

import com.torrorix.xmlthird.Event;
import java.util.HashMap;
import java.util.Map;

public abstract class AttributeSet implements Event {

    private Map attributes;
    
    /**
     * Creates a new instance of the AttributeSet.
     */
    public AttributeSet() {
        this.attributes = new HashMap();
    }

    /**
     * Creates a new instance of the AttributeSet.
     */
    public AttributeSet(final KeyValuePair[] pairs) {
        this();
        for (int i=0, j=pairs.length; i<j; i++) {
            getAttributes().put(pairs[i].getKey(), pairs[i].getValue());
        }
    }
    
    public final Map getAttributes() {
        return this.attributes;
    }

    public static boolean enabled;

    
}
