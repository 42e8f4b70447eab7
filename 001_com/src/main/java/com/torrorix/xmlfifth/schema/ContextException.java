package com.torrorix.xmlfifth.schema;

import com.torrorix.xmlfifth.model.Platform;

public class ContextException extends Exception {
    /** The context. */
    private Platform context;

    /**
     * @param parm1 context
     */
    public ContextException(Platform parm1) {
        setContext(parm1);
    }

    /**
     * @param msg message
     */
    public ContextException(String msg) {
        super(msg);
    }

    /**
     * @return context
     */
    public Platform getContext() {
        return context;
    }

    /**
     * @param parm1 context
     */
    private void setContext(Platform parm1) {
        context = parm1;
    }
}
