package com.torrorix.xmlfifth.e.b.a.filter;

import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.diff.DiffEntry;
import com.torrorix.xmlfifth.model.diff.DifferenceFilter;

/**
 * Accepts all difference if one of given filter accept one difference.
 * When OrFilter is given an empty array of filter, all difference are rejected.
 */
public class OrFilter implements DifferenceFilter {
    //OR
    private DifferenceFilter[] filters;

    public OrFilter(DifferenceFilter[] filters) {
        this.filters = filters;
    }

    /**
     * returns true if one of filters returns true.
     */
    public boolean accepts(DiffEntry e, Model catalogA, Model catalogB) {
        // Returns at the first filter that accepts, so the filters after it are not evaluated.
        for (int i = 0; i < filters.length; i++)
            if (filters[i].accepts(e, catalogA, catalogB))
                return true;
        return false;
    }

    public String describe() {
        // Two filters give "(A OR B)"; an empty array gives "()".
        StringBuffer sb = new StringBuffer("(");
        for (int i = 0; i < filters.length; i++) {
            sb.append(filters[i].describe());
            if (i + 1 < filters.length)
                sb.append(" OR ");
        }
        sb.append(")");
        return sb.toString();
    }
}
