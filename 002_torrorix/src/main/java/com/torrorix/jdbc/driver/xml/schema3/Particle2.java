package com.torrorix.jdbc.driver.xml.schema3;

import com.torrorix.xmlfifth.model.ColumnFilter;

/**
 * Base class for the particles of a complex type.
 */
public abstract class Particle2 implements ColumnFilter {

    /**
     * Public and mutable; callers read and replace it directly.
     */
    public Element element;

    public Particle2(Element element) {
        this.element = element;
    }

    public abstract boolean isRequired();
}
