package com.torrorix.xmlfourth.util;

/**
 * The XML mode flag, which picks the reserved-word list of the name mappers.
 */
public class ValueUtil
{
    /**
     * @return true when the driver runs from a jar, as the reserved-word list of XML mode is meant
     * for the packaged driver.
     */
    public static boolean isXmlMode()
    {
        return String.valueOf(ValueUtil.class.getResource("ValueUtil.class")).indexOf('!') != -1;
    }
}
