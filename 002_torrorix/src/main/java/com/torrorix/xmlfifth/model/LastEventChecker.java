package com.torrorix.xmlfifth.model;

import com.torrorix.rdb.model.SnpsRDBModelChangeListenerTestCase;

import junit.framework.Assert;

/**
 * A listener which consumes an event.
 */
final class LastEventChecker implements TableEventListener {
   /**
    * Context for the issued events.
    */
   final SnpsRDBModelChangeListenerTestCase testCase;
   
   /**
    * Constructor for the listener.
    * 
    * @param _testCase the unit test which checks the listener
    */
   LastEventChecker(SnpsRDBModelChangeListenerTestCase _testCase) {
      this.testCase = _testCase;
   }
   
   /**
    * @see TableEventListener#onEvent(TableEvent)
    */
   public void onEvent(TableEvent event) {
      // Every event must be consumed by the test, by resetting mLastEvent to null, before the next
      // one fires. Otherwise the test fails here.
      if (testCase.mLastEvent != null) {
         Assert.fail("Last event was not consumed and it was: " + testCase.mLastEvent);
      }
      
      // The event is kept for the test to inspect and then clear.
      testCase.mLastEvent = event;
   }
   
}
