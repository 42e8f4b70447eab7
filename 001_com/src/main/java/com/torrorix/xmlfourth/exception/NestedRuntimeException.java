/*
 * Unchecked counterpart of NestedException with the same message caching, set-once nested cause
 * and chained stack-trace printing, but it is concrete and its printing changes no flags.
 * NestedException.printStackTrace sets its static traceFlag, and WrappedException reads it.
 */
package com.torrorix.xmlfourth.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

public class NestedRuntimeException extends RuntimeException {

	private Throwable nestedCause;
	
	private String message;

	public NestedRuntimeException() {
		super();
	}

	public NestedRuntimeException(String message) {
		super(message);
		this.message = message;
	}

	public NestedRuntimeException(Throwable nestedCause) {
		// Throwable's own message stays null; this field holds the cause's toString, or null for a
		// null cause.
		message = (nestedCause == null) ? null : nestedCause.toString();

		this.nestedCause = nestedCause;
	}

	public NestedRuntimeException(String message, Throwable nestedCause) {
		super(message);
		this.message = message;

		this.nestedCause = nestedCause;
	}

	public Throwable getNestedCause() {
		return nestedCause;
	}

	/**
	 * Set-once: another non-null cause throws IllegalStateException and passing this throws
	 * IllegalArgumentException, while null leaves the slot open for a later call.
	 */
	public Throwable initNestedCause(Throwable nestedCause) {
		if (this.nestedCause != null) {
			throw new IllegalStateException(decode(""));
		}

		if (nestedCause == this) {
			throw new IllegalArgumentException(decode(""));
		}

		this.nestedCause = nestedCause;

		return this;
	}

	public String getMessage() {

		// The message is computed lazily and cached, so a later initNestedCause leaves an
		// already-built message unchanged.
		if (message == null) {
			this.message =
				(nestedCause != null) ? nestedCause.toString() : super.getMessage();
		}

		return message;
	}

	public void printStackTrace() {
		printStackTrace(System.err);
	}

	public void printStackTrace(PrintStream ps) {
        // Locks the stream so the outer trace, separator and nested trace stay together for
        // writers that lock the same stream.
        synchronized (ps) {
			super.printStackTrace(ps);
			Throwable nestedCause = getNestedCause();

			if (nestedCause != null) {
				ps.println(decode(""));
				nestedCause.printStackTrace(ps);
			}
		}
	}

	public void printStackTrace(PrintWriter pw) {
		// Same as the PrintStream version, with no flag side effects.
		synchronized (pw) {
			super.printStackTrace(pw);
			Throwable nestedCause = getNestedCause();

			if (nestedCause != null) {
				pw.println(decode(""));
				nestedCause.printStackTrace(pw);
			}
		}
	}

	/**
	 * Calling getMessage here fills the message cache if it is still empty.
	 */
	public String toString() {
		return getClass().getName() + decode("")
		+ getMessage();
	}
	
	/** Decodes a string XOR-ed with a five-value key. */
	private static String decode(String s) {
		// XOR-decodes with its own five repeating key values.
		char[] chars = s.toCharArray();
        int len = chars.length;
        for (int i=0; i<len; ++i) {
        	int key;
        	int kidx = i%5;
        	switch (kidx) {
        		case 0: key=5; break;
        		case 1: key=1; break;
        		case 2: key=33; break;
        		case 3: key=114; break;
        		default: key=2; break;
        	}
        	chars[i] ^= key;
        }
        return new String(chars);
	}
	
	public static boolean traceFlag;
}
