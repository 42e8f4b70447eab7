/*
 * Merges several lookups into one by asking each for a handler and wrapping the non-null ones, in
 * array order, in a ChainedRule.
 */
package com.torrorix.xmlfifth.c.d.a.formatting;

import com.torrorix.xmlfifth.error.CodedException;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlfifth.error.RuleLookup;

import java.util.ArrayList;
import java.util.List;

public class CompositeLookup implements RuleLookup 
{  
    private RuleLookup[] lookups;

    public CompositeLookup(RuleLookup [] lookups) {
        this.lookups = lookups;
    }

    public Resolver createHandler(int serial) throws CodedException {
        List resolvers = new ArrayList();
        Resolver rule = null;
        for (int i=0; i < lookups.length; i++) {
            rule = lookups[i].createHandler(serial);
            if (rule != null) {
                resolvers.add(rule);
            }
        }

        // A chain is returned even when every lookup gave null; that empty chain accepts no
        // change.
        return new ChainedRule((Resolver[])resolvers.toArray(new Resolver[0]));
    }
}
