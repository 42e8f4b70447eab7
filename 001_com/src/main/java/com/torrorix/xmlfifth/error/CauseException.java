package com.torrorix.xmlfifth.error;

/**
* Exception thrown when an error cannot be resolved into actions; may wrap a cause.
*/
public class CauseException extends Exception {
    private Throwable cause;
    public static int depth;

    public CauseException(Throwable e) {
        cause = e;
    }

    public CauseException(String s) {
        super(s);
    }

    public Throwable getWrapped() {
        return cause;
    }
}
