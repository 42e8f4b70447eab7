package com.torrorix.xmlfourth.util;

import com.torrorix.xmlfourth.reflect.Platform;

/**
 * The string helpers of Platform under the name their callers use.
 */
public class StringUtil extends Platform
{
    /**
     * @return the part of a dotted name after its last dot, with '$' of inner classes as '.'.
     */
    public static String simpleName(String name)
    {
        String s = nullToEmpty(name);
        return s.substring(s.lastIndexOf('.') + 1).replace('$', '.');
    }
}
