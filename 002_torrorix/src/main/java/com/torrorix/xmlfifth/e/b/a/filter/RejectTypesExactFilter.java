package com.torrorix.xmlfifth.e.b.a.filter;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.diff.DiffEntry;
import com.torrorix.xmlfourth.util.MessageFormatter;

import java.util.Set;

/**
 * Rejects differences that are of type of one of the given types.
 * This filter rejects only differences which are <b>exactly</b> instances of a given classes, subclasses are accepted.
 * If you want sub-classes also rejected, see {@link RejectTypesHierarchyFilter}.
 */
public class RejectTypesExactFilter extends RejectTypeSetFilter {
    public RejectTypesExactFilter(Set types) {
        super(types);
    }

    /**
     * @param types of difference rejected
     */
    public RejectTypesExactFilter(Class[] types) {
        super(types);
    }

    /**
     * @see DifferenceFilter#accepts(DiffEntry, Model, Model)
     */
    public boolean accepts(DiffEntry e, Model catalogA, Model catalogB) {
        // Exact class lookup, so subclasses of a listed type pass. An empty set accepts every
        // entry.
        return !(types.contains(e.getClass()));
    }

    public String describe() {
        // Types appear in HashSet iteration order.
        return new MessageFormatter(SnpResRDB.getResourceString("FilterNameRejectTypesExact")).format(types.toString());
    }
}
