package com.torrorix.xmlseventh.bean.meta.impl;

import com.torrorix.xmlseventh.common.Cache;

final class BeanMetaDataLoader extends Cache {
	
	/**
	 * @uml.property  name="owner"
	 * @uml.associationEnd  
	 */
	final AbstractBeanMetaDataRegistry owner;
	
	BeanMetaDataLoader(AbstractBeanMetaDataRegistry owner) {
		this.owner = owner;
	}
	
	/**
	 * Keys must be Class objects; loading is delegated to the owning registry.
	 */
	protected Object load(Object key) {
		Class beanClass = (Class)key;
		return owner.loadBeanMetaData(beanClass);
	}

}
