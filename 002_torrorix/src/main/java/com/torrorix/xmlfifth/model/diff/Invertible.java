package com.torrorix.xmlfifth.model.diff;

/**
 * Définit un élément de différence dont la résultante sur un modèle peut être inversée
 */
public interface Invertible extends Difference {
	/**
	 * Invertible entries are also Differences, so ModelPair adds their counterparts with them.
	 */
	int getDirection();
}
