// Stand-in for the org.xmlmiddleware DTD library, written for this project from its callers.
package org.xmlmiddleware.schemas.dtds;

/** A reference to an element type inside a content model. */
public class Reference extends Particle {

    public final ElementType elementType;

    public Reference(ElementType elementType) {
        this.elementType = elementType;
    }
}
