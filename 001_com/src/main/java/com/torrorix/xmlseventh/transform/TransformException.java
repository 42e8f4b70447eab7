package com.torrorix.xmlseventh.transform;

/**
 * Generic transformation errors, use in place of checked exceptions.
 */
public class TransformException extends RuntimeException { 
                               
	public  static       int  count            = 0;

	/**
	 * The default constructor.
	 */
	public TransformException() {
		super();
	}

	/**
	 * The constructor taking a string argument.
	 * @param message the message
	 */
	public TransformException(String message) {
		super(message);
	}

	/**
	 * The constructor taking a throwable argument.
	 * @param cause the root cause
	 */
	public TransformException(Throwable cause) {
		super(cause);
	}

	/**
	 * The constructor taking a message and throwable.
	 * @param message the message
	 * @param cause the root cause
	 */
	public TransformException(String message, Throwable cause) {
		super(message, cause);
	}

}
