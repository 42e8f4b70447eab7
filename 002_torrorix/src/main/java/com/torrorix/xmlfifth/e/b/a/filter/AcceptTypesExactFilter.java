package com.torrorix.xmlfifth.e.b.a.filter;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.diff.DiffEntry;
import com.torrorix.xmlfourth.util.MessageFormatter;

import java.util.Set;

/**
 * Accepts differences that are of type of one of the given types.
 * This filter accepts only differences which are <b>exactly</b> instances of a given classes, subclasses are rejected.
 * If you want sub-classes also accepted, see {@link AcceptTypesHierarchyFilter}.
 */
public class AcceptTypesExactFilter extends TypeSetFilter {
    public AcceptTypesExactFilter(Set types) {
        super(types);
    }

    /**
     * @param types of difference accepted
     */
    public AcceptTypesExactFilter(Class[] types) {
        super(types);
    }

    /**
     * @see DifferenceFilter#accepts(DiffEntry, Model, Model)
     */
    public boolean accepts(DiffEntry d, Model catalogA, Model catalogB) {
        // Set lookup on the exact runtime class, so a subclass of a listed type never matches. An
        // empty set rejects every entry.
        return types.contains(d.getClass());
    }

    public String describe() {
        // The list shown follows HashSet iteration order, not the order the classes were passed
        // in.
        return new MessageFormatter(SnpResRDB.getResourceString("FilterNameAcceptTypesExact")).format(types.toString());
    }
}
