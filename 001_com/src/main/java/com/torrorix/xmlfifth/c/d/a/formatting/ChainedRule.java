/*
 * Combines several resolvers into one. It accepts a change if any child accepts it, and resolves
 * the change by joining, in array order, the actions of the children that accept it.
 */
package com.torrorix.xmlfifth.c.d.a.formatting;

import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfifth.error.CauseException;
import com.torrorix.xmlfifth.error.Checks;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.error.Resolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChainedRule implements Resolver {
    
    private Resolver[] children;

    public ChainedRule(Resolver[] resolvers) {
        children = resolvers;
    }

    /**
     * Returns at the first child that accepts; with an empty array the result is false.
     */
    public boolean accepts(Platform namespace, Labeled labeled) {
        boolean bool = false;
        for (int i=0,len=children.length; i < len; i++) {
            bool = children[i].accepts(namespace, labeled);
            if (bool) return true;
        }

        return false;
    }

    public Action[] resolve(Platform namespace, Labeled labeled) throws IllegalArgumentException, CauseException {
        Checks.check(this, namespace, labeled);
        List actions = new ArrayList();
        // iterate and add
        for (int i=0,len=children.length; i < len; i++) {
            // Children that do not accept the change are skipped rather than asked to resolve it,
            // so a chain with no accepting child returns an empty array.
            if (children[i].accepts(namespace, labeled))
                actions.addAll(Arrays.asList(children[i].resolve(namespace, labeled)));
        }
        return (Action[])actions.toArray(new Action[] {});
    }
}
