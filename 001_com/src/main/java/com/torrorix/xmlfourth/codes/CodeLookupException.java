/*
 * Signals a failed name or code lookup in CodeTable, with a message that includes the missing key.
 */
package com.torrorix.xmlfourth.codes;

import com.torrorix.xmlfourth.datatype.DatatypeException;

public class CodeLookupException extends DatatypeException
{
    public static boolean traceEnabled;

    public CodeLookupException(String msg)
    {
        super(msg);
    }
}
