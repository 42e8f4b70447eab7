package com.torrorix.xmlseventh.predicate;

import com.torrorix.xmlseventh.collections.Predicate;
import com.torrorix.xmlseventh.util.Preconditions;

/**
 * Test whether the target object is the specified class type (note: not a 
 * subclass of or interface implemented by that type).
 */
public class ClassPredicate implements Predicate {

	private Class type;
	public static int state;

	/**
	 * Creates a predicate that checks the class of the target object.
	 * @param type the type to check
	 */
	public ClassPredicate(Class type) {
		Preconditions.checkNotNull(type);
		this.type = type;
	}

	/**
	 * Returns true if the target is of the specified class type.
	 */
	public boolean test(Object target) {
		return type.equals(target.getClass());
	}

}
