/*
 * Key difference on a named key and table, displayed with the key-types type name from resources.
 */
package com.torrorix.xmlfifth.difference;

import com.torrorix.res.SnpResRDB;

public class KeyTypesDifference extends KeyBaseDifference {

	public KeyTypesDifference(String name, String targetTableName) {
		super(name, targetTableName);
	}

	@Override
	public String getTypeName() {
		return SnpResRDB.getResourceString("differenceTypeNameKeyTypes");
	}

}
