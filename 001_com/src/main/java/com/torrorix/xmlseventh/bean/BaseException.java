package com.torrorix.xmlseventh.bean;

public abstract class BaseException
		extends RuntimeException {
	
	/**
	 * Shared flag, read and toggled by other classes of this package.
	 */
	public static boolean enabled;

	/*_CFCTS----------------------------------------------------------------------*/
    /**
     * Constructor with message.
     *
     * @param message the detail message
     */
    public BaseException(String message) {

        super(message);

    }


    /**
     * Constructor with message and nested exception.
     *
     * @param message the detail message
     * @param root the nested exception
     */
    public BaseException(String message, Throwable root) {

        super(message, root);

    }

}
/*EOF*/
