// Stand-in for the org.xmlmiddleware DTD library, written for this project from its callers.
package org.xmlmiddleware.schemas.dtds;

/** A content particle: a {@link Group} or a {@link Reference}, with its ?, *, + flags. */
public abstract class Particle {

    /** True for * and +. */
    public boolean isRepeatable;

    /** True unless ? or *. */
    public boolean isRequired = true;
}
