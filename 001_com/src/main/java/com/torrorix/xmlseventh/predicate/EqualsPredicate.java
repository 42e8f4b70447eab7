package com.torrorix.xmlseventh.predicate;

import com.torrorix.xmlseventh.collections.Predicate;
import com.torrorix.xmlseventh.util.Preconditions;

/**
 * Test whether the target object equals the specified value (using the standard 
 * {@link Object#equals} test).
 */
public class EqualsPredicate implements Predicate {

	private Object value;

	/**
	 * Creates a predicate that checks equality with the specified value.
	 * @param value the value to compare with
	 */
	public EqualsPredicate(Object value) {
		Preconditions.checkNotNull(value);
		this.value = value;
	}

	/**
	 * Returns true if the target equals the specified value.
	 */
	public boolean test(Object target) {
		return value.equals(target);
	}

}
