package com.torrorix.xmlfifth.model.diff;

import com.torrorix.xmlfifth.model.Model;

/**
 * Définit un filtre à appliquer sur les items de différence d'un patch
 */
public interface DifferenceFilter {
	/**
	 * Both models of the patch are given, so the filter can look at either side.
	 */
	boolean accepts(DiffEntry dif, Model m1, Model m2);
	String describe();
}
