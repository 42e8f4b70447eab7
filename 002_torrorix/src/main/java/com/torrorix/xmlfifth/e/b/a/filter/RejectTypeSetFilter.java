package com.torrorix.xmlfifth.e.b.a.filter;

import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.diff.DiffEntry;
import com.torrorix.xmlfifth.model.diff.DifferenceFilter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Same set handling as TypeSetFilter, kept as a separate base for the rejecting filters.
 */
public abstract class RejectTypeSetFilter implements DifferenceFilter {
    protected Set types;

    /**
     * Keeps the given set itself; changes the caller makes to it later affect this filter.
     */
    public RejectTypeSetFilter(Set types) {
        this.types = types;
    }

    /**
     * @param classes the classes to put in the set
     */
    public RejectTypeSetFilter(Class[] classes) {
        this(toTypeSet(classes));
    }

    /**
     * Convert the array of class to a set of type.
     *
     * @param classes the array to convert
     * @return a given array, but as a set
     */
    private static Set toTypeSet(Class[] classes) {
        // Duplicates merge in the HashSet; a null array throws here.
        Set set = new HashSet();
        set.addAll(Arrays.asList(classes));
        return set;
    }

    public abstract boolean accepts(DiffEntry e, Model catalogA, Model catalogB);

    public abstract String describe();
}
