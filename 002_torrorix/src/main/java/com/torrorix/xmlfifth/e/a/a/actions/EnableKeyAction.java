/*
 * Describes enabling a key. It holds a Key object and a key name, formats both through a resource
 * pattern for its display name, and reports type code 23.
 */
package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Key;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfourth.util.MessageFormatter;

/**
 * Action résultant de l'activation d'une clé
 */
public class EnableKeyAction
	implements Action {

	private Key table;
	private String key;

	public EnableKeyAction(Key table, String key) {
		this.table = table;
		this.key = key;
	}

	public Key getTable() {
		return table;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Arguments go in order, the Key object first and then the key name.
	 */
	public String getName() {
		return new MessageFormatter(
			SnpResRDB.getResourceString("ActionDescEnableKey")).format(
			new Object[] { getTable(), getKey()});
	}

	public int getType() {
		return 23;
	}
}
