package com.torrorix.xmlfifth.model.diff;

/**
 * Définit un processus d'altération d'un patch de différences
 */
public interface DifferenceProcessor {
	/**
	 * Takes a patch and returns a patch. The return value carries the alteration.
	 */
	ModelPair process(ModelPair patch);
}
