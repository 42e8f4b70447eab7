/*
 * LazyMap whose create hook treats each key as a Class and asks the owning registry to load that
 * class's metadata.
 */
package com.torrorix.xmlseventh.bean.meta.impl;

import com.torrorix.xmlseventh.util.LazyMap;

final class BeanMetaDataLoader extends LazyMap {
	
	/**
	 * @uml.property  name="owner"
	 * @uml.associationEnd  
	 */
	final AbstractBeanMetaDataRegistry owner;
	
	BeanMetaDataLoader(AbstractBeanMetaDataRegistry owner) {
		this.owner = owner;
	}
	
	protected Object create(Object key) {
		// A key that is not a Class fails here with ClassCastException.
		Class beanClass = (Class)key;
		return owner.loadBeanMetaData(beanClass);
	}

}
