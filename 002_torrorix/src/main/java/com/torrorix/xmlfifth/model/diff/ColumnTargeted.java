package com.torrorix.xmlfifth.model.diff;

/**
 * Définit un élément visant une différence entre deux colonnes
 */
public interface ColumnTargeted extends Named {
	/**
	 * Declares the same method as Targeted, but does not extend it.
	 */
	String getTargetName();
}
