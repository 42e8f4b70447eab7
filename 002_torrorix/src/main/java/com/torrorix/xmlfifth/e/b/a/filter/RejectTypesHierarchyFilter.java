package com.torrorix.xmlfifth.e.b.a.filter;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.diff.DiffEntry;
import com.torrorix.xmlfourth.util.MessageFormatter;

import java.util.Iterator;
import java.util.Set;

/**
 * Rejects differences that are of type of one of the given types.
 * This filter rejects instance of given classes, and all subclasses of these types.
 * If you want only the given classes be rejected, see {@link RejectTypesExactFilter}.
 */
public class RejectTypesHierarchyFilter extends RejectTypeSetFilter {
    public RejectTypesHierarchyFilter(Set types) {
        super(types);
    }

    /**
     * @param types types of difference rejected
     */
    public RejectTypesHierarchyFilter(Class[] types) {
        super(types);
    }

    /**
     * Tests if given difference is of one or subclass of types provided in constructor
     *
     * @see com.torrorix.xmlfifth.model.diff.DifferenceFilter#accepts(DiffEntry, Model, Model)
     */
    public boolean accepts(DiffEntry e, Model catalogA, Model catalogB) {
        // A scan with isInstance is needed so that subclasses and interfaces of a listed type are
        // rejected too.
        Iterator itt = types.iterator();
        while (itt.hasNext()) {
            Class c = (Class) itt.next();
            // The first match rejects. isInstance(null) is false, so a null entry passes, and an
            // empty set accepts everything.
            if (c.isInstance(e))
                return false;
        }
        return true;
    }

    public String describe() {
        return new MessageFormatter(SnpResRDB.getResourceString("FilterNameRejectTypesHierarchy")).format(types.toString());
    }
}
