package com.torrorix.xmlfifth.model.diff;

/**
 * Une entrée du patch de différences entre deux modèles
 */
public interface DiffEntry {
	/**
	 * Name of this kind of entry, from the resources. Every item of a patch supplies one.
	 */
	String getTypeName();
}
