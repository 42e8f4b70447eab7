/*
 * Signals that a type mapping between two qualified names failed, with the message "c => t".
 * toString is called directly, so a null name throws.
 */
package com.torrorix.jdbc.driver.xml.a.exceptions;

import com.torrorix.jdbc.driver.xml.namespace.QualifiedName;
import com.torrorix.xmlfourth.exception.NestedException;

public class TypeMappingException
    extends NestedException
{
    public TypeMappingException(QualifiedName c, QualifiedName t) {
        super(new StringBuffer().append(c.toString()).append(" => ").append(t.toString()).toString());
    }
}
