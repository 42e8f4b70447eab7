package com.torrorix.xmlfifth.difference;

import com.torrorix.res.SnpResRDB;

/**
 * A difference indicating that a key has different columns in its definition
 * between the two elements compared.
 * 
 */
public class KeyColsDifference extends KeyBaseDifference {

	/**
	 * This carries no direction, so unlike the add and missing key differences it cannot be
	 * inverted.
	 */
	public KeyColsDifference(String name, String targetTableName) {
		super(name, targetTableName);
	}

	@Override
	public String getTypeName() {
		return SnpResRDB.getResourceString("differenceTypeNameKeyCols");
	}

}
