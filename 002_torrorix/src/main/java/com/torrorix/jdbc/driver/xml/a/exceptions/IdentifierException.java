/*
 * An identifier error whose message is the qualified name's toString, so passing a null name
 * throws NullPointerException instead.
 */
package com.torrorix.jdbc.driver.xml.a.exceptions;

import com.torrorix.jdbc.driver.xml.namespace.QualifiedName;
import com.torrorix.xmlfourth.exception.NestedException;

public class IdentifierException
    extends NestedException
{
    public IdentifierException(final QualifiedName name) {
        super(name.toString());
    }
}
