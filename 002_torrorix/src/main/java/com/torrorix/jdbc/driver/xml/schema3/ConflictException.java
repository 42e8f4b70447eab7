package com.torrorix.jdbc.driver.xml.schema3;

import com.torrorix.jdbc.driver.xml.namespace.QualifiedName;
import com.torrorix.xmlfourth.exception.NestedException;

/**
 * Exception that relates two qualified names, or carries a plain message.
 */
public class ConflictException extends NestedException {

    /**
     * Message is "first => second"; both names must be non-null, or toString throws
     * NullPointerException.
     */
    public ConflictException(QualifiedName first, QualifiedName second) {
        super(first.toString() + " => " + second.toString());
    }

    public ConflictException(String message) {
        super(message);
    }
}
