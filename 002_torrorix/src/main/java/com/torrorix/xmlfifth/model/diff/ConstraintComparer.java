/*
 * Compares two keys and returns the outcome as an untyped collection.
 */
package com.torrorix.xmlfifth.model.diff;

import com.torrorix.xmlfifth.model.Key;

import java.util.Collection;

public interface ConstraintComparer {
	Collection compareConstraints(Key k1, Key k2);
}
