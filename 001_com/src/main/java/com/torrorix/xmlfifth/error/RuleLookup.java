package com.torrorix.xmlfifth.error;

/**
 * Finds the resolver for a type of step, by its code (the serial of a Labeled).
 */
public interface RuleLookup {
    Resolver createHandler(int serial) throws CodedException;
}
