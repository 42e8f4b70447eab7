/*
 * Compares two tables and returns the outcome as an untyped collection.
 */
package com.torrorix.xmlfifth.model.diff;

import com.torrorix.xmlfifth.model.Table;

import java.util.Collection;

public interface ObjectComparer {
	Collection compare(Table first, Table second);
}
