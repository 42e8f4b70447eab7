package com.torrorix.xmlsixth.transform.exceptions;

/**
 * Thrown by converters that are unable to convert or reverse a value.
 */
public class TransformException extends Exception {
	public TransformException() {
		super();
	}
	public TransformException(String s) {
		super(s);
	}
	/**
	 * Builds a message from the class name and message of the given throwable.
	 * @param e Throwable
	 */
	public TransformException(Throwable e) {
		// An IOException saying "disk full" gives "Exception java.io.IOException caught saying
		// disk full"; a null message appears as "null".
		this(
			new StringBuffer()
				.append("Exception ")
				.append(e.getClass().getName())
				.append(" caught saying ")
				.append(e.getMessage())
				.toString());
	}
}
