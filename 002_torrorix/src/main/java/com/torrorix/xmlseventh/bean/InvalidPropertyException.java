package com.torrorix.xmlseventh.bean;

public class InvalidPropertyException extends BeanRuntimeException {

	/**
	 * @uml.property  name="beanClass"
	 */
	private Class beanClass;
	/**
	 * @uml.property  name="propertyName"
	 */
	private String propertyName;

	/**
	 * @param propertyName  Le nom de l'attribut erroné.
	 */
	public InvalidPropertyException(Class beanClass, String propertyName, String msg) {
		this(beanClass, propertyName, msg, null);
	}

	/**
	 * @param propertyName  Le nom de l'attribut erroné.
	 * @param cause Cause or null si pas de cause.
	 */
	public InvalidPropertyException(Class beanClass, String propertyName, String msg, Throwable cause) {
		// beanClass must be non-null because its name is read here; for example "Invalid property
		// 'age' of bean class [Person]: msg".
		super("Invalid property '" + propertyName + "' of bean class [" + beanClass.getName() + "]: " + msg, cause);
		this.beanClass = beanClass;
		this.propertyName = propertyName;
	}

	/**
	 * @uml.property  name="beanClass"
	 */
	public Class getBeanClass() {
		return this.beanClass;
	}

	/**
	 * @uml.property  name="propertyName"
	 */
	public String getPropertyName() {
		return this.propertyName;
	}

}
