package com.torrorix.xmlfourth.reflect;

/**
 * Orders Replacements by the length of their find text, so that applyReplacements, which walks
 * from the end, replaces the longest texts first.
 */
public class ReplacementStore implements ElementOrder
{
    public boolean precedes(Object p1, Object p2)
    {
        return length(p1) < length(p2);
    }

    public boolean follows(Object p1, Object p2)
    {
        return length(p1) <= length(p2);
    }

    private static int length(Object o)
    {
        return Platform.nullToEmpty(((Replacement) o).getFind()).length();
    }
}
