package com.torrorix.jdbc.driver.xml.a.exceptions;

import com.torrorix.xmlfourth.exception.NestedException;

/**
 * <p>An exception thrown when two values which should match do not.
 * </p>
 */
public class MismatchException
    extends NestedException
{
    /**
     * Message reads "name1 != name2"; a null on either side prints as "null".
     */
    public MismatchException(final String name1, final String name2) {
        super(new StringBuffer(String.valueOf(name1)).append(" != ").append(name2).toString());
    }
    public MismatchException(final String name) {
        super(name);
    }
}
