package com.torrorix.xmlseventh.bean.meta;

/**
 * Unchecked base for metadata lookup and loading failures.
 */
public abstract class BeanMetaDataException extends RuntimeException {
	
	public BeanMetaDataException(String msg) {
		super(msg);
	}
	
	public BeanMetaDataException(Throwable cause) {
		super(cause);
	}

	public BeanMetaDataException(String msg, Throwable cause) {
		super(msg, cause);
	}
	
}
