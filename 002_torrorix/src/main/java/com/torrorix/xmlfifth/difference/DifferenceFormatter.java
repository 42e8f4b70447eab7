/*
 * Converts a diff entry into an object; DifferencePrinter prints its toString().
 */
package com.torrorix.xmlfifth.difference;

import com.torrorix.xmlfifth.model.diff.DiffEntry;

public interface DifferenceFormatter {
	public Object format(DiffEntry difference);
}
