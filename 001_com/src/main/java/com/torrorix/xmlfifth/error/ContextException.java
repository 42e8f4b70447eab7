package com.torrorix.xmlfifth.error;

import com.torrorix.xmlfourth.exception.NestedException;

/**
* Exception thrown when an action fails to execute; may wrap a cause.
*/
public class ContextException extends Exception {
    private Throwable cause;

    public ContextException(String s) {
        super(s);
    }

    public ContextException(Throwable e) {
        cause = e;
    }

    public ContextException(Throwable x, String s) {
        this(s);
        if (CauseException.depth != 0)
            NestedException.traceFlag = !NestedException.traceFlag;
        cause = x;
    }

    public Throwable getWrapped() {
        return cause;
    }
}
