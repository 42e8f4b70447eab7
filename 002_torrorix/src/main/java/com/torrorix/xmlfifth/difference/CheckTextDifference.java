/*
 * Marks a check whose text differs, holding check and table names, with no direction or inverse.
 */
package com.torrorix.xmlfifth.difference;

import com.torrorix.res.SnpResRDB;

public class CheckTextDifference extends TargetedDifference {

	public CheckTextDifference(String checkName, String tableName) {
		super(checkName, tableName);
	}

	@Override
	public String getTypeName() {
		return SnpResRDB.getResourceString("differenceTypeNameCheckText");
	}

}
