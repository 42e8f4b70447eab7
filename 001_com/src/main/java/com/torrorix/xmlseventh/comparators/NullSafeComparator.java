/*
 * Wraps another comparator and places nulls before or after every non-null value, passing only
 * non-null pairs to the wrapped comparator. Two shared instances built on NaturalOrderComparator
 * cover the common cases, and nullsFirst and of return them. The public constructors wrap any
 * comparator and default to nulls first. equals and hashCode both take the wrapped comparator and
 * the null placement into account.
 */
package com.torrorix.xmlseventh.comparators;

import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlseventh.util.Preconditions;

import java.util.Comparator;

public class NullSafeComparator
        implements Comparator {
    private static final NullSafeComparator NULLS_FIRST = new NullSafeComparator(true);
    private static final NullSafeComparator NULLS_LAST = new NullSafeComparator(false);

    private Comparator comparator;
    private boolean nullsFirstFlag;
    public static boolean flag = false;

    /**
     * Constructor for NullSafeComparator.
     */
    private NullSafeComparator(boolean pNullsFirstFlag) {
        this(NaturalOrderComparator.instance(), pNullsFirstFlag);
    }

    public NullSafeComparator(Comparator pComparator) {
        this(pComparator, true);
    }

    public NullSafeComparator(Comparator pComparator, boolean pNullsFirstFlag) {
        super();
        boolean flagValue = NullSafeComparator.flag;

        Preconditions.checkNotNull(pComparator, decode(""));

        this.comparator = pComparator;
        this.nullsFirstFlag = pNullsFirstFlag;
        if (flagValue) {
            NestedException.traceFlag = !NestedException.traceFlag;
        }
    }

    @SuppressWarnings({"unchecked"})
    public int compare(Object pObject1, Object pObject2) {
        // Both-null is settled here, so the branches below see at most one null.
        if (pObject1 == pObject2) { // null, or same object
            return 0;
        }

        if (pObject1 == null) {
            // With nulls first, compare(null, "a") gives -1 and compare("a", null) gives 1; with
            // nulls last, both signs flip.
            return (this.nullsFirstFlag) ? -1 : 1;
        }

        if (pObject2 == null) {
            return (this.nullsFirstFlag) ? 1 : -1;
        }

        return this.comparator.compare(pObject1, pObject2);
    }

    @SuppressWarnings({"unchecked"})
    public int hashCode() {
        // The sign encodes the null placement, so equal instances hash alike. Wrappers of the same
        // comparator with opposite placement differ in sign unless the inner hash is zero.
        return ((this.nullsFirstFlag) ? -1 : 1) * this.comparator.hashCode();
    }

    public boolean equals(Object pObject) {
        if (pObject instanceof NullSafeComparator) {
            NullSafeComparator comparator = (NullSafeComparator)pObject;

            return (this.nullsFirstFlag == comparator.nullsFirstFlag &&
                    this.comparator.equals(comparator.comparator));
        }

        return false;
    }

    public static final Comparator nullsFirst() {
        return of(true);
    }

    /**
     * Returns one of the two shared instances, so no object is created per call.
     */
    public static final Comparator of(boolean pNullsFirstFlag) {
        return (pNullsFirstFlag) ? NULLS_FIRST : NULLS_LAST;
    }

    private static String decode(String pScrambledText) {
        char[] chars = pScrambledText.toCharArray();
        int count = chars.length;
        for(int index = 0; index < count; index++) {
            chars[index] ^= (char)(index % 5 == 0 ? 52 : (index % 5 == 1 ? 115 : (index % 5 == 2 ? 43 : (index % 5 == 3 ? 47 : 79))));
        }
        return new String(chars);
    }
}
