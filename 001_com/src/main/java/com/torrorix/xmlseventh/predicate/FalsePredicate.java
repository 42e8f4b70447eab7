/*
 * Rejects every target, including null, without reading the argument.
 */
package com.torrorix.xmlseventh.predicate;

import com.torrorix.xmlseventh.collections.Predicate;

public class FalsePredicate implements Predicate {

	public boolean test(Object target) {
		return false;
	}

}
