package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.xmlfifth.action.Action;

/**
 * Base for two-name actions. Subclasses supply the name and type code, and pass first and second
 * to their formatter.
 */
public abstract class ConstraintAction2
	implements Action {

	/** Nom de la table */
	private String first;

	/** Nom de la contrainte */
	private String second;

	public ConstraintAction2(String first, String second) {
		this.first = first;
		this.second = second;
	}

	public String getFirst() {
		return first;
	}

	public String getSecond() {
		return second;
	}

	public abstract String getName();

	public abstract int getType();
}
