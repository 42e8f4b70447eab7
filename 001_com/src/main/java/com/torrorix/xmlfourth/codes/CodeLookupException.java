package com.torrorix.xmlfourth.codes;

public class CodeLookupException extends Exception
{
    public static boolean traceEnabled;

    public CodeLookupException(String msg)
    {
        super(msg);
    }
}
