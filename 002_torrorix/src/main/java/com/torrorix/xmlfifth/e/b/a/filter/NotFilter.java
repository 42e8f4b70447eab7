package com.torrorix.xmlfifth.e.b.a.filter;

import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.diff.DiffEntry;
import com.torrorix.xmlfifth.model.diff.DifferenceFilter;

/**
 * Reverse for a filter.
 *
 */
public class NotFilter implements DifferenceFilter {
    /**
     * Must not be null; accepts and describe call it without a check.
     */
    private DifferenceFilter filter;

    /**
     * @param filter the filter to reverse
     */
    public NotFilter(DifferenceFilter filter) {
        this.filter = filter;
    }

    /**
     * Accepts what's not accepted by sub filter.
     *
     * @see DifferenceFilter#accepts(DiffEntry, Model, Model)
     */
    public boolean accepts(DiffEntry e, Model catalogA, Model catalogB) {
        // Both catalogs are passed on unchanged, so the inner filter sees the same context.
        return !filter.accepts(e, catalogA, catalogB);
    }

    public String describe() {
        // The parentheses keep nested descriptions unambiguous, for example "NOT ((A OR B))".
        return new StringBuffer("NOT (").append(filter.describe()).append(")").toString();
    }
}
