// Stand-in for the org.xmlmiddleware DTD library, written for this project from its callers.
package org.xmlmiddleware.utils;

/** Thrown when a DTD cannot be parsed. */
public class XMLMiddlewareException extends Exception {

    private static final long serialVersionUID = 1L;

    public XMLMiddlewareException(String message, Throwable cause) {
        super(message, cause);
    }
}
