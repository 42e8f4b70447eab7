package com.torrorix.framework.core.collection;

/**
 * The filtered-iterator test case that FilterHolder and FilteredIteratorKey hold; they use no
 * member of it.
 */
public class SnpsFilteredIteratorTestCase
{
}
