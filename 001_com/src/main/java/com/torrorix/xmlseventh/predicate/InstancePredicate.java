package com.torrorix.xmlseventh.predicate;

import com.torrorix.xmlseventh.collections.Predicate;

/**
 * Test whether the target object is an instance of the class (or any subclasses),
 * interface or the type (or any subtype) specified.
 */
public class InstancePredicate implements Predicate {

	private Class type;

	/**
	 * Creates a predicate that checks the class of the target object.
	 * @param type the type to check
	 */
	public InstancePredicate(Class type) {
		this.type = type;
	}

	/**
	 * Returns true if the target is of, or implements, the specified class type or interface.
	 */
	public boolean test(Object target) {
		return type.isInstance(target);
	}

}
