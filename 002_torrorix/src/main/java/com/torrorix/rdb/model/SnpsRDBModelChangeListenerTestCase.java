package com.torrorix.rdb.model;

import com.torrorix.xmlfifth.model.TableEvent;

/**
 * The model test case that LastEventChecker feeds: it holds the last table event until the test
 * consumes it by setting it back to null.
 */
public class SnpsRDBModelChangeListenerTestCase
{
    public TableEvent mLastEvent;
}
