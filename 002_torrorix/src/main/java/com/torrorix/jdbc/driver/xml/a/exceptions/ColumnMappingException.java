/*
 * Signals that a column mapping between two qualified names failed. The message reads "c => t",
 * and each name is appended through its string form.
 */
package com.torrorix.jdbc.driver.xml.a.exceptions;

import com.torrorix.jdbc.driver.xml.namespace.QualifiedName;
import com.torrorix.xmlfourth.exception.NestedException;

public class ColumnMappingException
    extends NestedException
{
    public ColumnMappingException(QualifiedName c, QualifiedName t) {
        super(new StringBuffer().append(c).append(" => ").append(t).toString());
    }
}
