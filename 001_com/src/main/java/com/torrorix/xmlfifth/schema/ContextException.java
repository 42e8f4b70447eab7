package com.torrorix.xmlfifth.schema;

import com.torrorix.xmlfifth.model.Namespace;

public class ContextException extends Exception {
    /** The context. */
    private Namespace context;

    /**
     * @param parm1 context
     */
    public ContextException(Namespace parm1) {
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
    public Namespace getContext() {
        return context;
    }

    /**
     * @param parm1 context
     */
    private void setContext(Namespace parm1) {
        context = parm1;
    }
}
