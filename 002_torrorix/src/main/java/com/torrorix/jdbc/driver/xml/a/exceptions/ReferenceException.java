/*
 * A reference error whose message is a name, given either as a plain string or as a qualified
 * name's toString.
 */
package com.torrorix.jdbc.driver.xml.a.exceptions;

import com.torrorix.jdbc.driver.xml.namespace.QualifiedName;
import com.torrorix.xmlfourth.exception.NestedException;

public class ReferenceException
    extends NestedException
{
    public ReferenceException(final QualifiedName name) {
        super(name.toString());
    }
    public ReferenceException(final String name) {
        super(name);
    }
}
