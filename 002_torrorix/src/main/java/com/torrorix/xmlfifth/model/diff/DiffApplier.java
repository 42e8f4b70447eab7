package com.torrorix.xmlfifth.model.diff;

/**
 * Encapsule l'application d'un Diff sur une paire d'objets
 */
public interface DiffApplier {
	
	/**
	 * Applique le diff aux objets concernés du patch et enregistre
	 * toute déclaration d'impact dans le registre du patch donné.
	 */
	void apply(PairRegistry pairReg, ModelPair patch);
}
