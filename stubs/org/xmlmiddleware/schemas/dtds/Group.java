// Stand-in for the org.xmlmiddleware DTD library, written for this project from its callers.
package org.xmlmiddleware.schemas.dtds;

import java.util.ArrayList;
import java.util.List;

/** A sequence or choice group of particles. */
public class Group extends Particle {

    public final List<Particle> members = new ArrayList<>();
}
