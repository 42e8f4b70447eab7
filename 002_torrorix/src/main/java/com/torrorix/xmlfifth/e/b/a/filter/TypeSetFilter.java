package com.torrorix.xmlfifth.e.b.a.filter;

import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.diff.DiffEntry;
import com.torrorix.xmlfifth.model.diff.DifferenceFilter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Base for filters that decide on the runtime class of an entry; subclasses read the protected set
 * of Class objects.
 */
public abstract class TypeSetFilter implements DifferenceFilter {
    protected Set types;

    /**
     * Keeps the given set itself, so later changes made by the caller also change what this filter
     * does.
     */
    public TypeSetFilter(Set types) {
        this.types = types;
    }

    /**
     * @param classes the classes to put in the set
     */
    public TypeSetFilter(Class[] classes) {
        this(toTypeSet(classes));
    }

    /**
     * Convert the array of class to a set of type.
     *
     * @param classes the array to convert
     * @return a given array, but as a set
     */
    private static Set toTypeSet(Class[] classes) {
        // A HashSet merges duplicate classes and drops array order; a null array throws here.
        Set set = new HashSet();
        set.addAll(Arrays.asList(classes));
        return set;
    }

    /**
     * @see DifferenceFilter#accepts(DiffEntry, Model, Model)
     */
    public abstract boolean accepts(DiffEntry d, Model catalogA, Model catalogB);

    /**
     * @return a description
     */
    public abstract String describe();
}
