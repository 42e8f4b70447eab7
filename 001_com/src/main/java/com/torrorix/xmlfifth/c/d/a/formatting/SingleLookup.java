/*
 * Hands out one ChangeApplier, built once from the factory, for every serial, so every command
 * reaches the same applier instance.
 */
package com.torrorix.xmlfifth.c.d.a.formatting;

import com.torrorix.xmlfifth.error.CodedException;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlfifth.error.RuleLookup;
import com.torrorix.xmlfifth.schema.factory.SchemaFactory;

public class SingleLookup implements RuleLookup {
    
    private Resolver rule;

    public SingleLookup(SchemaFactory factory) {
        rule = new ChangeApplier(factory);        
    }

    public Resolver createHandler(int serial) throws CodedException {
        return rule;                
    }
}
