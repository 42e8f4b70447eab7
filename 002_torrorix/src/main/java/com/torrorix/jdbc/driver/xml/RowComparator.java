/*
 * Compares Object[] rows at indexes 1 to 4 in order, returning the first nonzero result, so rows
 * that agree there count as equal whatever index 0 holds.
 */
package com.torrorix.jdbc.driver.xml;

import java.util.Comparator;

/**
 * Orders result rows by their columns 1 to 4.
 */
final class RowComparator implements Comparator {

	final java.sql.DatabaseMetaData owner;

	RowComparator(java.sql.DatabaseMetaData p0) {
		super();
		owner = p0;
	}

	private int compareValues(Object p0, Object p1) {
		// The left value's type picks the comparison: String, otherwise Integer. Mixed types throw
		// ClassCastException, and null values throw NullPointerException.
		if(p0 instanceof String) return ((String)p0).compareTo(((String)p1));
		return ((Integer)p0).compareTo(((Integer)p1));
	}
	public int compare(Object p0, Object p1) {
		Object[] row0 = (Object[])p0;
		Object[] row1 = (Object[])p1;
		for(int i=1;i<=4;i++) {
			int res = compareValues(row0[i],row1[i]);
			if(res!=0) return res; 
		}
		return 0;
	}

}
