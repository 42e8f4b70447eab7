/*
 * Key difference for a named key and table, shown under the FK2PK type name from resources.
 */
package com.torrorix.xmlfifth.difference;

import com.torrorix.res.SnpResRDB;

public class FK2PKDifference extends KeyBaseDifference {

	public FK2PKDifference(String name, String targetTableName) {
		super(name, targetTableName);
	}

	@Override
	public String getTypeName() {
		return SnpResRDB.getResourceString("differenceTypeNameFK2PK");
	}

}
