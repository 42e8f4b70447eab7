/*
 * Carries a name, a target name and a string array, shown under the column-attribute type name.
 */
package com.torrorix.xmlfifth.difference;

import com.torrorix.res.SnpResRDB;

public class ColAttrDifference extends ColumnTargetDifference {

	private String[] columns;

	public ColAttrDifference(String name, String targetName, String[] columns) {
		super(name, targetName);
		this.columns = columns;
	}

	@Override
	public String getTypeName() {
		return SnpResRDB.getResourceString("differenceTypeNameColAttr");
	}

	/**
	 * Hands out the stored array, not a copy.
	 */
	public String[] getColumns() {
		return columns;
	}
}
