package com.torrorix.xmlfifth.e.b.a.filter;

import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.diff.DiffEntry;
import com.torrorix.xmlfifth.model.diff.DifferenceFilter;

/**
 * Accepts all difference if all given filter accept one difference.
 * When AndFilter is given an empty array of filter, all difference are accepted.
 */
public class AndFilter implements DifferenceFilter {
    //AND
    private DifferenceFilter[] filters;

    /**
     * The array is kept as is and must not be null; accepts and describe both read its length.
     */
    public AndFilter(DifferenceFilter[] filters) {
        this.filters = filters;
    }

    /**
     * returns true if all filters return true.
     */
    public boolean accepts(DiffEntry e, Model catalogA, Model catalogB) {
        boolean b = true;
        // The loop stops at the first false, so later filters are not evaluated once one rejects.
        for (int i = 0; b && i < filters.length; i++)
            b &= filters[i].accepts(e, catalogA, catalogB);
        return b;
    }

    public String describe() {
        // Two filters give "(A AND B)"; an empty array gives "()".
        StringBuffer sb = new StringBuffer("(");
        for (int i = 0; i < filters.length; i++) {
            sb.append(filters[i].describe());
            if (i + 1 < filters.length)
                sb.append(" AND ");
        }
        sb.append(")");
        return sb.toString();
    }
}
