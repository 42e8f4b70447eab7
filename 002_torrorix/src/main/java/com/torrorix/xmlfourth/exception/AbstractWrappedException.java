package com.torrorix.xmlfourth.exception;

import com.torrorix.xmlfourth.util.MessageFormatter;

/**
 *  AbstractWrappedException is a base class to implement an exception that wraps
 *  a source exception and builds its message from it. You can take a look at the
 *  {@link PlainNestedException} and the
 *  {@link WrappedException} to learn more on this.
 */
public abstract class AbstractWrappedException extends NestedException
{
	/**
	 *	The source exception that is wrapped by this object.
	 */
	protected Throwable wrappedThrowable;

	/** How to write messages. */
	private static final String messageFormat = "Wrapped exception %s said: %s";

	/**
	 *	Creates a new AbstractWrappedException with an error message.
	 *
	 *@param message    The error message.
	 */
	public AbstractWrappedException(String message)
	{
		// This constructor leaves both the wrapped throwable and the nested cause null.
		super(message);
	}

	/**
	 *	Creates a new AbstractWrappedException for a source exception.
	 *  <b>DON'T</b> use this from within a {@link java.lang.Exception Exception}
	 *  to wrap itself.
	 *
	 *@param e    The source exception that was thrown.
	 */
	public AbstractWrappedException(Throwable e)
	{
		// The exception message is built from the name of the exception class and
		// the 'exception message'. A missing message, or a Throwable that is not
		// an Exception, gives an empty text.
		super(new MessageFormatter(messageFormat).format(new String[] { e.getClass().getName(),
							e instanceof Exception ?
								(((Exception) e).getMessage() != null) ?
									e.getMessage() : "" : "" }));

		// Sets the exception's source cause for later catching and stuff
		this.setWrappedThrowable(e);
	}

	/**
	 *	Returns the exception carried by this object.
	 *
	 *@return The wrapped source exception held in this object.
	 */
	public Throwable getWrappedThrowable()
	{
		// Only the Throwable constructor sets this. The base cause field stays null there, so
		// NestedException.getSourceCause does not return it unless a subclass overrides that
		// method.
		return this.wrappedThrowable;
	}

	/**
	 *	Modifies the source exception carried by this object.
	 *
	 *@param wrapped The new carried source exception.
	 */
	private void setWrappedThrowable(Throwable wrapped)
	{
		// The wrapped exception must be non-null, because its class name is read while building
		// the message before this setter runs. For new IOException("disk") the format arguments
		// are java.io.IOException and disk.
		this.wrappedThrowable = wrapped;
	}
}
