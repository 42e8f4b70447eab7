package com.torrorix.xmlfifth.e.b.a.filter;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.diff.DiffEntry;
import com.torrorix.xmlfourth.util.MessageFormatter;

import java.util.Iterator;
import java.util.Set;

/**
 * Accepts differences that are of type of one of the given types.
 * This filter accepts instance of given classes, and all subclasses of these types.
 * If you want only the given classes be accepted, see {@link AcceptTypesExactFilter}.
 */
public class AcceptTypesHierarchyFilter extends TypeSetFilter {
    public AcceptTypesHierarchyFilter(Set types) {
        super(types);
    }

    /**
     * @param types types of difference accepted
     */
    public AcceptTypesHierarchyFilter(Class[] types) {
        super(types);
    }

    /**
     * Tests if given difference is of one or subclass of types provided in constructor
     */
    public boolean accepts(DiffEntry d, Model catalogA, Model catalogB) {
        // A linear scan is needed because Class.isInstance matches subclasses and implemented
        // interfaces, which a set lookup cannot do.
        Iterator itt = types.iterator();
        while (itt.hasNext()) {
            Class c = (Class) itt.next();
            // isInstance(null) is false, so a null entry is rejected, and an empty set rejects
            // every entry.
            if (c.isInstance(d))
                return true;
        }
        return false;
    }

    public String describe() {
        return new MessageFormatter(SnpResRDB.getResourceString("FilterNameAcceptTypesHierarchy")).format(types.toString());
    }
}
