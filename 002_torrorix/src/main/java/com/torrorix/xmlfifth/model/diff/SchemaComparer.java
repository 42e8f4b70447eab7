/*
 * Compares two check constraints and returns an untyped collection of results.
 */
package com.torrorix.xmlfifth.model.diff;

import com.torrorix.xmlfifth.model.CheckConstraint;

import java.util.Collection;

public interface SchemaComparer {
	Collection compare(CheckConstraint s1, CheckConstraint s2);
}
