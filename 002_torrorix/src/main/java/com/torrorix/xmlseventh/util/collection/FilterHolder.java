package com.torrorix.xmlseventh.util.collection;

import com.torrorix.framework.core.collection.SnpsFilteredIteratorTestCase;

/**
 * Very simple auxiliary class for testing equality invokations of items in a collection.
 */
final class FilterHolder
{

    final SnpsFilteredIteratorTestCase testCase;

    private FilterHolder(SnpsFilteredIteratorTestCase testCase)
    {
        this.testCase = testCase;
    }

    /**
     * Any two holders are equal regardless of testCase, since only the runtime class is compared.
     */
    public boolean equals(Object obj)
    {
        return obj.getClass().equals(getClass());
    }

    public int hashCode()
    {
        return getClass().hashCode();
    }
}
