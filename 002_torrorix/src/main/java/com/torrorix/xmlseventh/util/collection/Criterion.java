package com.torrorix.xmlseventh.util.collection;

/**
 * Simple interface to determine a boolean criterion on an object
 */
public interface Criterion
{
    /**
     * Determines whether the specified object meets the criterion represented by this instance
     */
    boolean matches(Object anObject);
}
