/*
 * A diff entry that also exposes a name through getName.
 */
package com.torrorix.xmlfifth.model.diff;

public interface Named extends DiffEntry {
	String getName();
}
