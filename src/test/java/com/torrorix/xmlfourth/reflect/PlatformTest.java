package com.torrorix.xmlfourth.reflect;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The string helpers of part 001's Platform, on escapes and on a backslash that ends the text.
 */
public class PlatformTest
{
    @Test
    public void unescapesAndKeepsABackslashThatEndsTheText()
    {
        assertEquals("a:b\\", Platform.unescapeColon("a\\:b\\"));
        assertEquals("a\tb\\", Platform.unescapeJava("a\\tb\\"));
    }
}
