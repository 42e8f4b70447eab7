package com.torrorix.xmlseventh.predicate;

import com.torrorix.xmlseventh.collections.Predicate;
import com.torrorix.xmlseventh.util.Preconditions;

/**
 * Negates the result of the specified predicate.
 */
public class NotPredicate implements Predicate {

	private Predicate predicate;

	/**
	 * Creates a predicate that negates the result of the specified predicate.
	 * @param predicate the predicate to be negated
	 */
	public NotPredicate(Predicate predicate) {
		Preconditions.checkNotNull(predicate);
		this.predicate = predicate;
	}

	/**
	 * Returns true if the subject of this predicate is false.
	 */
	public boolean test(Object target) {
		return !predicate.test(target);
	}

}
