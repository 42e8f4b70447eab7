package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.xmlfifth.action.Action;

/**
 * Base for two-name actions. Subclasses supply the name and type code, and pass the key name and
 * the table name to their formatter.
 */
public abstract class ConstraintAction2
	implements Action {

	/** Nom de la contrainte */
	private String keyName;

	/** Nom de la table */
	private String tableName;

	public ConstraintAction2(String keyName, String tableName) {
		this.keyName = keyName;
		this.tableName = tableName;
	}

	public String getKeyName() {
		return keyName;
	}

	public String getTableName() {
		return tableName;
	}

	public abstract String getName();

	public abstract int getType();
}
