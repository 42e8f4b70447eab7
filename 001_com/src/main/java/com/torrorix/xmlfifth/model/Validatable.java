/*
 * Lets a model object report through isValid whether its current state passes its checks.
 */
package com.torrorix.xmlfifth.model;

public interface Validatable {
	public boolean isValid();
}
