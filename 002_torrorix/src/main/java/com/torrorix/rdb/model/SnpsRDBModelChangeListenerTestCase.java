package com.torrorix.rdb.model;

/**
 * The model test case that LastEventChecker (and the 001 SingleEventListener) feeds: it holds the
 * last event until the test consumes it by setting it back to null.
 */
public class SnpsRDBModelChangeListenerTestCase
{
    public Object mLastEvent;
}
