package com.torrorix.xmlseventh.bean.meta;

public class NoSuchBeanException extends BeanMetaDataException {

	/**
	 * @uml.property  name="beanClass"
	 */
	private Class beanClass;
	/**
	 * @uml.property  name="beanName"
	 */
	private String beanName;

	/** Nom du BeanMetaData recherché, ou non trouvé. */
	public NoSuchBeanException(String beanName, String msg) {
		// Only beanName is set; getBeanClass returns null for this form.
		super("No bean named '" + beanName + "' is defined: " + msg);
		this.beanName = beanName;
	}
	
	/** Class du BeanMetaData recherché, ou non trouvé. */
	public NoSuchBeanException(Class beanClass, String msg) {
		// beanClass must be non-null; getBeanName returns null for this form.
		super("No unique bean of type [" + beanClass.getName() + "] is defined: " + msg);
		this.beanClass = beanClass;
	}

	/**
	 * @uml.property  name="beanClass"
	 */
	public Class getBeanClass() {
		return this.beanClass;
	}

	/**
	 * @uml.property  name="beanName"
	 */
	public String getBeanName() {
		return this.beanName;
	}
}
