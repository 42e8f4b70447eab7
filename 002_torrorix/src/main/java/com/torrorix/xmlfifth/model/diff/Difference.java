package com.torrorix.xmlfifth.model.diff;

/**
 * Un élément de différence entre deux objets
 */
public interface Difference extends DiffEntry {
	/** Correspond à cet élément dans le modèle correspondant */
	Difference createInverse();
	/**
	 * ModelPair.add calls this on both sides, linking the pair in both directions.
	 */
	void setInverse(Difference counterpart);
	/** Retourne la contrepartie réelle */
	Difference getInverse();
}
