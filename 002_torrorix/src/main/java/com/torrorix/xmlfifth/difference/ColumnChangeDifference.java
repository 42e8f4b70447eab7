package com.torrorix.xmlfifth.difference;

import com.torrorix.xmlfifth.model.diff.ColumnTargeted;

/**
 * Common superclass for add and missing column differences.
 * 
 * @see AddColumnDifference
 * @see MissingColumnDifference
 */
public abstract class ColumnChangeDifference extends TableChangeDifference
		implements ColumnTargeted {
	/**
	 * Subclass constructors pass the table name here, while the inherited name holds the column
	 * name.
	 */
	private String targetName;

	public ColumnChangeDifference(String name, String targetName, int direction) {
		super(name, direction);
		this.targetName = targetName;
	}

	public String getTargetName() {
		return targetName;
	}
}
