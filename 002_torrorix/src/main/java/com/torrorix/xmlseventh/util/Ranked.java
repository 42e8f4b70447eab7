/*
 * Declares getRank, the integer that RankComparator sorts by, lowest first.
 */
package com.torrorix.xmlseventh.util;

public interface Ranked
{
    int getRank();
}
