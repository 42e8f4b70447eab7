package com.torrorix.xmlseventh.predicate;

import com.torrorix.xmlfourth.reflect.Platform;
import com.torrorix.xmlseventh.collections.Predicate;
import com.torrorix.xmlseventh.util.Preconditions;

/**
 * Tests against a wildcard pattern String, with '?' and '*' as the wildcard
 * characters.
 * @see XmlStringUtils#matchWildcard
 */
public class WildcardPredicate implements Predicate {

	private String pattern;

	/**
	 * Creates a predicate that matches against the specified wildcard pattern.
	 * @param pattern the wildcard pattern
	 */
	public WildcardPredicate(String pattern) {
		Preconditions.checkNotNull((Object) pattern);
		this.pattern = pattern;
	}

	/**
	 * Returns true if the string target matches the wildcard pattern.
	 * @throws ClassCastException if the target is not a String
	 * @see XmlStringUtils#matchWildcard
	 */
	public boolean test(Object target) throws ClassCastException {
		return Platform.matchWildcard(pattern, (String) target, 0, 0, '?', '*');
	}

}
