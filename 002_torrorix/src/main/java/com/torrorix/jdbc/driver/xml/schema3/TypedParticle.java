package com.torrorix.jdbc.driver.xml.schema3;

/**
 * Particle that also refers to an attribute.
 */
public class TypedParticle extends Particle2 {

    public Attribute2 attribute;

    public TypedParticle(Element element, Attribute2 type) {
        super(element);
        this.attribute = type;
    }

    /**
     * A typed particle is never required, whatever its attribute says.
     */
    public boolean isRequired() {
        return false;
    }
}
