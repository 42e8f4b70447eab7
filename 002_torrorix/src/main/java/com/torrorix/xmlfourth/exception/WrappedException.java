package com.torrorix.xmlfourth.exception;

/**
 *  WrappedException is an exception that wraps a source exception and
 *  reports it as its source cause. You can take a look at the
 *  {@link NestedException} and the
 *  {@link PlainNestedException} to learn more on this.
 */
public class WrappedException extends AbstractWrappedException
{
	/**
	 *	Creates a new WrappedException for a source exception.
	 *  <b>DON'T</b> use this from within a {@link java.lang.Exception Exception}
	 *  to wrap itself.
	 *
	 *@param e    The source exception that was thrown.
	 */
	public WrappedException(Throwable e)
	{
		super(e);
	}

	/**
	 *	Creates a new WrappedException with a message and no source exception.
	 */
	public WrappedException(String message)
	{
		super(message);
	}

	/**
	 *  Returns the wrapped exception, not necessarily the top level source
	 *  cause. {@link Object#toString Object.toString} is not overriden here,
	 *  so the message displayed is the one generated for this exception.
	 *
	 *@return The exception that was treated in that exception.
	 */
	public Throwable getSourceCause()
	{
		// This override makes NestedException.printStackTrace print the wrapped throwable after
		// "Caused by: ", since this class's constructor never sets the base cause field.
		return this.getWrappedThrowable();
	}
}
