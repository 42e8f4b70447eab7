/*
 * Base for key differences, storing the key name as the name and the table name as the target.
 */
package com.torrorix.xmlfifth.difference;

import com.torrorix.xmlfifth.model.diff.KeyTargeted;

public abstract class KeyBaseDifference extends Difference implements
		KeyTargeted {
	private String targetName;
	
	public KeyBaseDifference(String keyName, String tableName) {
		super( keyName);
		this.targetName = tableName;
	}
	
	public String getTargetName() {
		return targetName;
	}
	
}
