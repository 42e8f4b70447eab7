/*
 * Accepts every target, including null, without reading the argument.
 */
package com.torrorix.xmlseventh.predicate;

import com.torrorix.xmlseventh.collections.Predicate;

public class TruePredicate implements Predicate {

	public boolean test(Object target) {
		return true;
	}
	
}
