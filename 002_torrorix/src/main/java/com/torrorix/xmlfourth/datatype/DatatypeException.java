/*
 * Checked exception holding only a message, thrown by DatatypeTable lookups that find nothing.
 */
package com.torrorix.xmlfourth.datatype;

public class DatatypeException extends Exception
{
    public DatatypeException (String message)
    {
        super(message);
    }
}
