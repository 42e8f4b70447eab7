package com.torrorix.jdbc.driver.xml;

/**
 * <P>Internal exception of the XML driver</P>.
 */
public class XmlDriverException
        extends Exception
{
    /** Flag read by the loops of the driver classes. */
    public static int debugFlag;

    public XmlDriverException()
    {
        super();
    }

    public XmlDriverException(String message)
    {
        super(message);
    }
}
