/*
 * Particle bound to an element whose isRequired always answers true, unlike TypedParticle, which
 * always answers false.
 */
package com.torrorix.jdbc.driver.xml.schema3;

/**
 * Particle that is always required.
 */
public class WildcardParticle extends Particle2 {

    public WildcardParticle(Element element) {
        super(element);
    }

    public boolean isRequired() {
        return true;
    }
}
