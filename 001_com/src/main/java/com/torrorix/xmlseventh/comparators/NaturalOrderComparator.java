/*
 * Singleton comparator that defers to the objects' own Comparable.compareTo. instance returns the
 * shared object. nullsFirst returns NullSafeComparator's shared nulls-first wrapper, which itself
 * wraps this instance. Both arguments go through Preconditions.checkArgument with an instanceof
 * Comparable test before the cast.
 */
package com.torrorix.xmlseventh.comparators;

import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlseventh.util.Preconditions;

import java.util.Comparator;

public class NaturalOrderComparator
        implements Comparator {
    /**
     * Built eagerly, and the private constructor keeps it the only instance.
     */
    private static final NaturalOrderComparator INSTANCE = new NaturalOrderComparator();

    /**
     * Constructor for NaturalOrderComparator.
     */
    private NaturalOrderComparator() {
        super();
    }

    public static Comparator instance() {
        return INSTANCE;
    }

    public static Comparator nullsFirst() {
        return NullSafeComparator.nullsFirst();
    }

    @SuppressWarnings({"unchecked"})
    public int compare(Object pObject1, Object pObject2) {
        boolean flag = NullSafeComparator.flag;
        Preconditions.checkArgument(pObject1 instanceof Comparable, decode(""));
        Preconditions.checkArgument(pObject2 instanceof Comparable, decode(""));

        // A null argument fails the instanceof checks, so nulls need a NullSafeComparator around
        // this one to be ordered.
        int result = ((Comparable)pObject1).compareTo(pObject2);
        if (NestedException.traceFlag) {
            NullSafeComparator.flag = !flag;
        }
        return result;
    }

    private static String decode(String pScrambledText) {
        char[] chars = pScrambledText.toCharArray();
        int count = chars.length;
        for(int index = 0; index < count; index++) {
            chars[index] ^= (char)(index % 5 == 0 ? 36 : (index % 5 == 1 ? 57 : (index % 5 == 2 ? 7 : (index % 5 == 3 ? 90 : 86))));
        }
        return new String(chars);
    }
}
