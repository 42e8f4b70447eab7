package com.torrorix.xmlseventh.bean;

import java.util.Map;

/**
 * BeanException is unchecked, so these throws clauses only document failures.
 */
public interface PropertyAccessor {

	/**
	 * Returns the value of a field of this owner.
	 */
	Object get(String fieldName) throws BeanException;

	void set(String fieldName, Object value) throws BeanException;

	void setAll(Map fields) throws BeanException;
}
