package com.torrorix.xmlthird.attribute;

import com.torrorix.xmlthird.StopEvent;

public class DefaultAttributes extends AttributeSet implements StopEvent {

    /**
     * Creates a new instance of the DefaultAttributes.
     */
    public DefaultAttributes() {
        super();
    }

}
