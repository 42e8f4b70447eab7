package com.torrorix.xmlfourth.reflect;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The string helpers of part 001's Platform, on escapes, on a backslash or an underscore that
 * ends the text, and on characters outside the basic plane.
 */
public class PlatformTest
{
    @Test
    public void unescapesAndKeepsABackslashOrAnUnderscoreThatEndsTheText()
    {
        assertEquals("a:b\\", Platform.unescapeColon("a\\:b\\"));
        assertEquals("a\tb\\", Platform.unescapeJava("a\\tb\\"));
        assertEquals("a\\", Platform.decodeJavaEscapes("a\\"));
        assertEquals("OrderItem_", Platform.toCamelCase("order_item_"));
    }

    @Test
    public void keepsCharactersOutsideTheBasicPlane()
    {
        assertEquals("a\uD83D\uDE00 ", Platform.replaceInvalidXmlChars("a\uD83D\uDE00\u0001"));
    }
}
