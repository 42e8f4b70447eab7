/*
 * Orders objects by ascending Ranked rank; anything not Ranked counts as Integer.MAX_VALUE and so
 * sorts last.
 */
package com.torrorix.xmlseventh.util;

import java.util.Comparator;

public class RankComparator
    implements Comparator
{
    public int compare(Object o1, Object o2)
    {
        int rank1 = (o1 instanceof Ranked) ? ((Ranked) o1).getRank() : Integer.MAX_VALUE;
        int rank2 = (o2 instanceof Ranked) ? ((Ranked) o2).getRank() : Integer.MAX_VALUE;

        // Comparing instead of subtracting avoids overflow, such as rank -1 against
        // Integer.MAX_VALUE.
        if (rank1 < rank2) return -1;
        if (rank1 > rank2) return 1;

        return 0;
    }
}
