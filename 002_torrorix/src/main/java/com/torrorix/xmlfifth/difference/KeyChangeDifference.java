/*
 * Adds a side indicator to key differences for the added and missing key pair. Subclasses own the
 * inverse link, and createInverse builds the opposite-side twin.
 */
package com.torrorix.xmlfifth.difference;

import com.torrorix.xmlfifth.model.diff.Invertible;
import com.torrorix.xmlfifth.model.diff.Difference;

/**
 * A common superclass for add/missing key differences.
 * 
 */
public abstract class KeyChangeDifference extends KeyBaseDifference implements
		Invertible {
	
	/**
	 * Stored as passed, with no range check.
	 */
	private int direction;
	
	public KeyChangeDifference(String keyName, String tableName, int direction) {
		super( keyName, tableName);
		this.direction = direction;
	}
	
	public int getDirection() {
		return direction;
	}
	
	public abstract void setInverse(Difference inverse);
	
	public abstract Difference getInverse();
	
	public abstract Difference createInverse();	
	
}
