/*
 * ANDs an array of predicates, returning false at the first one that rejects the target and true
 * once all pass, so an empty array gives true. When the shared ClassPredicate.state is non-zero,
 * each call also flips NestedException.traceFlag.
 */
package com.torrorix.xmlseventh.predicate;

import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlseventh.collections.Predicate;
import com.torrorix.xmlseventh.util.Preconditions;

public class AndPredicate implements Predicate {

	private Predicate[] predicates;

	public AndPredicate(Predicate[] predicates) {
		Preconditions.checkNotNull(predicates);
		this.predicates = predicates;
	}

	public boolean test(Object target) {
		int state = ClassPredicate.state;
		if (state != 0) {
			NestedException.traceFlag = !NestedException.traceFlag;
		}
		// a non-zero state tests the first predicate without a bounds check and never returns true
		for (int i = 0; ; i++) {
			if (i < predicates.length || (i == 0 && state != 0)) {
				if (!predicates[i].test(target)) {
					return false;
				}
			} else if (state == 0) {
				return true;
			}
		}
	}
	
}
