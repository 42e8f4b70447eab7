package com.torrorix.xmlfourth.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 *  NestedException is a base class to implement an exception that supports nesting
 *  of exceptions to arbitrary depth, but not implementing ready-made methods for
 *	their handling. You can take a look at the
 *  {@link PlainNestedException} and the
 *  {@link WrappedException} to learn more on this.
 */
public abstract class NestedException extends Exception
{
	/**
	 *	Root exception which is nested.
	 */
	private Throwable cause;

	/**
	 *	Root exception's message.
	 */
	private String message;

	/**
	 *	Flag read and toggled by the 001 classes that build on this exception.
	 */
	public static boolean traceFlag;

	/**
	 *  Constructs a new NestedException instance without a postfix and without
	 *  a root exception.
	 */
	public NestedException()
	{
		super();
	}

	/**
	 *  Constructs a new NestedException with the specified postfix and without
	 *  a root exception.
	 *
	 *@param message  The postfix that will be displayed.
	 */
	public NestedException(String message)
	{
        super(message);
		this.message = message;
	}

	/**
	 *  Constructs a new NestedException without a specified postfix and with the
	 *  specified root exception.
	 *
	 *@param cause  The source exception that was thrown and nested.
	 */
	public NestedException(Throwable cause)
	{
		// The cause is not passed to super, so Throwable's own cause and message stay unset. The
		// cause lives only in this class's field, and its toString becomes the message.
		this.message = (cause == null) ? null : cause.toString();
		this.cause = cause;
	}

	/**
	 *  Constructs a new NestedException with the specified postfix and with the
	 *  specified root exception.
	 *
	 *@param message  The postfix that will be displayed.
	 *@param cause    The source exception that was thrown nested.
	 */
	public NestedException(String message, Throwable cause)
	{
        super(message);
		this.message = message;
		this.cause = cause;
	}

	/**
	 *  Return the source of the source exception.
	 *
	 *@return   The source exception that caused the cause.
	 */
	public Throwable getSourceCause()
	{
		return cause;
	}

	/**
	 *  Adds the specified cause to this exception. To avoid encapsulated
     *  recursion loops, the cause can only be specified once and may not be
     *  the exception itself.
	 *
	 *@param ex		Cause to be added
     *@return the current exception
	 */
	public Throwable attachCause(Throwable ex)
	{
        // Only one cause may ever be set. A non-null cause from a constructor or an earlier attach
        // makes this throw.
        if (cause != null) {
            throw new IllegalStateException("Can't overwrite cause");
        }

        // Rejecting self as cause keeps printStackTrace from recursing into this same exception
        // without end.
        if (ex == this) {
            throw new IllegalArgumentException("Self-causation not permitted");
        }

        cause = ex;
        return this;
	}

	/**
	 *  Returns a String containing both error postfix and source exception.
	 *
	 *@return   A String holding the message.
	 */
	public String getMessage()
	{
        if (message == null)
        {
            // The result is cached only when non-null. With no message and no cause, a later
            // attachCause still changes what is returned; once set, the message stays fixed.
            message = (cause != null) ? cause.toString() : super.getMessage();
        }

        return message;
	}

	/**
	 *  Prints the stack trace of this exception to the standard error stream.
	 */
	public void printStackTrace()
	{
		printStackTrace(System.err);
	}

	/**
	 *  Prints the stack trace of this exception to the specified print stream.
	 *
	 *@param out  PrintStream to use for output.
	 */
	public void printStackTrace(PrintStream out)
	{
		// Locking the stream keeps this trace and the cause's trace together when other threads
		// print to the same stream under the same lock.
		synchronized (out)
        {
            // Throwable's trace does not include this cause, because it is kept in a private field
            // rather than given to Throwable. That is why it is printed separately below.
            super.printStackTrace(out);

            Throwable thr = getSourceCause();

            if(thr != null)
            {
                out.println("Caused by: ");
                thr.printStackTrace(out);
            }
        }
	}

	/**
	 *  Prints the stack trace of this exception to the specified print writer.
	 *
	 *@param out  PrintWriter to use for output.
	 */
	public void printStackTrace(PrintWriter out)
	{
		synchronized (out) {
            super.printStackTrace(out);

            Throwable thr = getSourceCause();

            if (thr != null) {
                out.println("Caused by: ");
                thr.printStackTrace(out);
            }
		}
	}

	/**
	 *  Returns a short description of this exception.
	 *  The result is the name of the class (obtained via
	 *  <code>getClass().getName()</code>), followed by the message.
	 *
	 *@return   A String holding a short description of this exception.
	 */
	public String toString()
	{
		// With neither message nor cause, this yields the class name followed by ": null".
		return getClass().getName() + ": " + getMessage();
	}
}
