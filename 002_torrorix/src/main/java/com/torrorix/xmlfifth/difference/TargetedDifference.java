/*
 * Adds a target name, the table, to a named difference; the check differences build on it.
 */
package com.torrorix.xmlfifth.difference;

import com.torrorix.xmlfifth.model.diff.Targeted;

public abstract class TargetedDifference extends Difference implements Targeted {	
	private String targetName;
	
	public TargetedDifference(String checkName, String tableName) {
		super(checkName);
		this.targetName = tableName;
	}
	
	public String getTargetName() {
		return targetName;
	}
	
}
