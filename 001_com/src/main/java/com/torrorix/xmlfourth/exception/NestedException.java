/*
 * Abstract checked exception that keeps its own message and nested cause apart from Throwable's
 * built-in cause chain. If no message was given, getMessage falls back to the cause's toString.
 * printStackTrace prints the nested cause's trace after a separator line. initNestedCause lets the
 * cause be set once. The class also owns the static traceFlag that other classes read and invert.
 */
package com.torrorix.xmlfourth.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

public abstract class NestedException extends Exception {

	private Throwable nestedCause;
	
	private String message;

	public NestedException() {
		super();
	}

	public NestedException(String message) {
		super(message);
		this.message = message;
	}

	public NestedException(Throwable nestedCause) {
		// Throwable's own message stays null here, and this field holds the cause's text instead,
		// or null when the cause is null.
		message = (nestedCause == null) ? null : nestedCause.toString();

		this.nestedCause = nestedCause;
	}

	public NestedException(String message, Throwable nestedCause) {
		super(message);
		this.message = message;

		this.nestedCause = nestedCause;
	}

	public Throwable getNestedCause() {
		return nestedCause;
	}

	/**
	 * A second call after a non-null cause throws IllegalStateException, and passing this throws
	 * IllegalArgumentException. A null argument is accepted but leaves the cause unset, so a later
	 * call can still succeed.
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
		// The first call computes and caches the message, so a cause set later through
		// initNestedCause does not change it.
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
		// Holding the stream's lock keeps the outer trace, separator and nested trace together for
		// other writers that lock the same stream.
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
		// NestedRuntimeException's flag is saved before printing. Only when this class's flag is
		// true is it then set to the inverse of the saved value.
		boolean tmpFlag = NestedRuntimeException.traceFlag;

		synchronized (pw) {
			super.printStackTrace(pw);
			Throwable nestedCause = getNestedCause();

			if (nestedCause != null) {
				pw.println(decode(""));
				nestedCause.printStackTrace(pw);
			}
		}

		if (NestedException.traceFlag) {
			NestedRuntimeException.traceFlag = !tmpFlag;
		}
	}

	/**
	 * Class name, encoded separator and message; calling getMessage here also fills the message
	 * cache.
	 */
	public String toString() {
		return getClass().getName() + decode("")
		+ getMessage();
	}
	
	/** Decodes a string XOR-ed with a five-value key. */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
        int len = chars.length;
        for (int i=0; i<len; ++i) {
        	int key;
        	int kidx = i%5;
        	switch (kidx) {
        		case 0: key=9; break;
        		case 1: key=114; break;
        		case 2: key=9; break;
        		case 3: key=59; break;
        		default: key=29; break;
        	}
        	chars[i] ^= key;
        }
        return new String(chars);
	}
	
	public static boolean traceFlag;
}
