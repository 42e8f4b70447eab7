/*
 * Abstract NestedException that stores a wrapped Throwable. When built from a throwable, it
 * formats its message through Config from that throwable's class name and message. That message
 * goes to NestedException's message constructor, so the nested cause stays null unless a subclass
 * overrides getNestedCause.
 */
package com.torrorix.xmlfourth.exception;

import com.torrorix.xmlfourth.reflect.Config;

public abstract class WrappedException extends NestedException {
	protected Throwable wrapped;
	private static final String EMPTY_STRING = "";

	public WrappedException(String message) {
		super(message);
	}

	public WrappedException(Throwable wrapped) {
		// A null argument throws NullPointerException here. A non-Exception throwable, or an
		// exception whose message is null, supplies EMPTY_STRING as the second format value.
		super(new Config(decode6("")).format(new String[]{wrapped.getClass().getName(),
				(wrapped instanceof Exception)
					? ((((Exception) wrapped).getMessage() != null) 
						? wrapped.getMessage() 
						: EMPTY_STRING)
					: EMPTY_STRING}));
		// NestedRuntimeException's flag is read once, and if it is true, NestedException's flag is
		// inverted once for this construction.
		boolean tmpFlag = NestedRuntimeException.traceFlag;

		setWrappedThrowable(wrapped);

		if (tmpFlag) {
			NestedException.traceFlag = !NestedException.traceFlag;
		}
	}

	public Throwable getWrappedThrowable() {
		return wrapped;
	}

	private void setWrappedThrowable(Throwable wrapped) {
		this.wrapped = wrapped;
	}
	
	/** Decodes a string XOR-ed with a five-value key. */
	private static String decode6(String s) {
		// XOR-decodes with its own five repeating key values.
		char[] chars = s.toCharArray();
        int len = chars.length;
        for (int i=0; i<len; ++i) {
        	int key;
        	int kidx = i%5;
        	switch (kidx) {
        		case 0: key=126; break;
        		case 1: key=61; break;
        		case 2: key=92; break;
        		case 3: key=14; break;
        		default: key=94; break;
        	}
        	chars[i] ^= key;
        }
        return new String(chars);
	}
}
