/*
 * NestedException subtype with a no-argument constructor and one taking a default message.
 */
package com.torrorix.xmlfourth.util;

import com.torrorix.xmlfourth.exception.NestedException;

public class UtilityException extends NestedException
{
    public UtilityException()
    {
        super();
    }
    
    public UtilityException(String defaultMessage)
    {
        super(defaultMessage);
    }
}
