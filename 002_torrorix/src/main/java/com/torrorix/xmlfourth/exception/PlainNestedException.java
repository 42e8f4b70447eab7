package com.torrorix.xmlfourth.exception;

/**
 *  PlainNestedException simply prints out the exception (which is nested to this
 *	class) without wrapping it in any way.
 */
public class PlainNestedException extends NestedException
{
	/**
	 *  Constructs a new PlainNestedException with no postfix, neither source exception.
     */
	public PlainNestedException()
	{
		super();
	}

	/**
	 *  Constructs a new PlainNestedException with a message and without a source exception.
     *
	 *@param msg  The postfix that will be displayed.
	 */
	public PlainNestedException(String msg)
	{
		// Only message constructors exist, so a cause can be added only through attachCause, which
		// allows it once.
		super(msg);
	}

	/**
	 *  Returns a short description of this exception.
	 *  <br>
	 *  The result is the name of the class (obtained via
	 *  <code>getClass().getName()</code>), followed by the message.
	 *
	 *@return   A String holding a short description of this exception.
	 */
	public String toString()
	{
		// This keeps the NestedException form: class name, colon, then message.
		return super.toString();
	}
}
