/*
 * Unchecked exception for transform failures; each constructor hands its message and cause
 * unchanged to RuntimeException, so callers need not declare it.
 */
package com.torrorix.xmlseventh.transform;

/**
 * An exception class for Transformer failures.
 */
public class TransformException extends RuntimeException {
    public TransformException() { super(); }
    public TransformException(String message) { super(message); }
    /**
     * With only a cause, RuntimeException takes the cause's toString as its message, or null when
     * the cause is null.
     */
    public TransformException(Throwable cause) { super(cause); }
    public TransformException(String message, Throwable cause) { super(message, cause); }
}
