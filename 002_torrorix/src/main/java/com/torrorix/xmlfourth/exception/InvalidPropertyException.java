package com.torrorix.xmlfourth.exception;

/**
 *  Signals that a property is invalid, keeping the name of that property.
 */
public class InvalidPropertyException extends NestedException
{
	/**
	 *	The property that is causing problems.
	 */
	private String propertyName;

	/**
	 *	Creates this object with this message. The error message is fixed.
	 *
	 *@param propertyName The name of the property that is causing this (odd) situation.
	 */
	public InvalidPropertyException(String propertyName)
	{
		// The message is fixed at construction. A null name gives "Property null is invalid".
		super("Property " + propertyName + " is invalid");
		this.setPropertyName(propertyName);
	}

	/**
	 *	Gets the property-name stored.
	 *
	 *@return The name of the property that caused this exception.
	 */
	public String getPropertyName()
	{
		return this.propertyName;
	}

	/**
	 *	Sets the property-name.
	 *
	 *@param propertyName The name of the invalid property.
	 */
	private void setPropertyName(String propertyName)
	{
		// This is private, so the constructor is the only writer and the name is fixed afterwards.
		this.propertyName = propertyName;
	}
}
