/*
 * Wraps a MissingResourceException in an unchecked NestedRuntimeException and keeps the class name
 * the failed lookup reported, so callers can still read it.
 */
package com.torrorix.xmlfourth.reflect;

import com.torrorix.xmlfourth.exception.NestedRuntimeException;
import java.util.MissingResourceException;

public class MissingResourceWrapper extends NestedRuntimeException {
	private String className;

	public MissingResourceWrapper(MissingResourceException e) {
		super(e);
		this.className = e.getClassName();
	}

	public String getClassName() {
		return className;
	}
}
