package com.torrorix.xmlseventh.bean.meta;

/**
 * Carries another exception that occurred while building metadata.
 */
public class BeanMetaDataWrappedException extends BeanMetaDataException {
	
	public BeanMetaDataWrappedException(Throwable cause) {
		super(cause);
	}

	public BeanMetaDataWrappedException(String msg, Throwable cause) {
		super(msg, cause);
	}
	
}
