package com.torrorix.xmlfifth.model.diff;

/**
 * Une entrée du patch de différences entre deux modèles
 */
public interface DiffEntry {
	/**
	 * Text shown for this entry. Every item of a patch supplies one.
	 */
	String getDescription();
}
