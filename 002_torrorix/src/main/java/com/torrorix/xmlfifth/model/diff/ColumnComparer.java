/*
 * Compares two columns under one column name and returns an untyped collection of results.
 */
package com.torrorix.xmlfifth.model.diff;

import com.torrorix.xmlfifth.model.Column;

import java.util.Collection;

public interface ColumnComparer {
	Collection compareColumn(String colName, Column c1, Column c2);
}
