/*
 * Routes metadata lookups through a LazyMap keyed by bean class, whose create hook calls back into
 * loadBeanMetaData. Subclasses supply only that loading step.
 */
package com.torrorix.xmlseventh.bean.meta.impl;

import com.torrorix.xmlseventh.bean.meta.BeanMetaData;
import com.torrorix.xmlseventh.bean.meta.BeanMetaDataException;
import com.torrorix.xmlseventh.bean.meta.BeanMetaDataRegistry;
import com.torrorix.xmlseventh.util.LazyMap;

public abstract class AbstractBeanMetaDataRegistry implements BeanMetaDataRegistry {
	
	/**
	 * @uml.property  name="cache"
	 * @uml.associationEnd  
	 */
	private LazyMap cache;
	
	public AbstractBeanMetaDataRegistry() {
		// The loader gets this before any subclass constructor has run, so a lookup made during
		// construction would call loadBeanMetaData on a half-built object.
		cache = new BeanMetaDataLoader(this);
	}
	
	public BeanMetaData getBeanMetaData(Class beanClass) throws BeanMetaDataException {
		// Lookups go through BeanMetaDataLoader, whose create method calls loadBeanMetaData.
		return (BeanMetaData)cache.get(beanClass);
	}

	/**
	 * Reached only through BeanMetaDataLoader.create, with the key already cast to Class.
	 */
	protected abstract BeanMetaData loadBeanMetaData(Class beanClass) throws BeanMetaDataException;

}
