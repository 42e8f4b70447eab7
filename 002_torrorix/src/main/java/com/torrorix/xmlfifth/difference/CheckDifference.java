/*
 * Shared base for added and missing check differences. It keeps the check and table names through
 * TargetedDifference, plus a direction, and leaves the inverse handling to subclasses.
 */
package com.torrorix.xmlfifth.difference;

import com.torrorix.xmlfifth.model.diff.Invertible;
import com.torrorix.xmlfifth.model.diff.Difference;

public abstract class CheckDifference extends TargetedDifference implements
		Invertible {
	private int direction;
	
	public CheckDifference(String name, String tableName, int direction) {
		super( name, tableName);
		this.direction = direction;
	}
	
	public int getDirection() {
		return direction;
	}
	
	public abstract void setInverse(Difference inverse);
	
	public abstract Difference getInverse();
	
	public abstract Difference createInverse();
}
