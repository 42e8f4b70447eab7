package com.torrorix.xmlseventh.bean.meta;

public interface BeanMetaDataRegistry {
	
	/**
	 * Returns the metadata for a bean class; failures are unchecked BeanMetaDataException.
	 */
	BeanMetaData getBeanMetaData(Class beanClass) throws BeanMetaDataException;
	
}
