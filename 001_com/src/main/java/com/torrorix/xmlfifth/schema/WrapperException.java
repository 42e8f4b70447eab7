/*
 * Wraps a cause or a message through its base class; the name mappers read the static depth field,
 * and their loops run only while it is zero.
 */
package com.torrorix.xmlfifth.schema;

import com.torrorix.xmlfourth.exception.WrappedException;

public class WrapperException extends WrappedException {
    public static int depth;

    /**
     * @param parm1 wrapped exception
     */
    public WrapperException(Exception parm1) {
        super(parm1);
    }

    /**
     * @param msg message
     */
    public WrapperException(String msg) {
        super(msg);
    }
}
