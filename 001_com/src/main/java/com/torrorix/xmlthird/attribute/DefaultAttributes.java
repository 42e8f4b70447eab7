package com.torrorix.xmlthird.attribute;

import com.torrorix.xmlthird.ContainerNode;

public class DefaultAttributes extends AttributeSet implements ContainerNode {

    /**
     * Creates a new instance of the DefaultAttributes.
     */
    public DefaultAttributes() {
        super();
    }

}
