package com.torrorix.xmlfifth.difference;

import com.torrorix.xmlfifth.model.diff.ColumnTargeted;

/**
 * Common superclass for differences having a column as their target.
 * 
 */
public abstract class ColumnTargetDifference extends Difference implements
		ColumnTargeted {

	/**
	 * Fixed at construction. With no setter, the target cannot change afterwards.
	 */
	private String targetName;

	public ColumnTargetDifference(String name, String targetName) {
		super(name);
		this.targetName = targetName;
	}

	public String getTargetName() {
		return targetName;
	}
}
