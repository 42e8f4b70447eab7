/*
 * Iterates with hasNext and next through a FilteredIterator whose criterion accepts everything,
 * expecting the null element to be returned in its place and the elements after it to follow.
 */
package com.torrorix.xmlseventh.util.collection;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * A filter that lets every element through, a null one included.
 */
public class FilteredIteratorTest
{
    @Test
    public void returnsTheElementsAfterANullOne()
    {
        FilteredIterator iterator = new FilteredIterator(Arrays.asList(new Object[] { "a", null, "b" }), new Criterion() {
            // The criterion never touches its argument, so a null element is accepted like any
            // other.
            public boolean matches(Object o) { return true; }
        });
        List seen = new ArrayList();
        // Each hasNext is followed by one next.
        while (iterator.hasNext()) {
            seen.add(iterator.next());
        }
        assertEquals(Arrays.asList(new Object[] { "a", null, "b" }), seen);
    }
}
