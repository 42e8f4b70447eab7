package com.torrorix.xmlfifth.model;

/**
 * Dispatcher for {@link TableEvent}: add listeners and fire events.
 * 
 */
public interface TableEventSource {
   /**
    * Adds a listener for events sent by this object.
    * 
    * @param listener the listener to add
    * @see #removeListener
    */
   public void addListener(TableEventListener listener);
   
   /**
    * Removes a listener.
    * 
    * @param listener the listener to remove
    * @see #addListener
    */
   void removeListener(TableEventListener listener);
   
   /**
    * Fires the given event to all listeners.
    * 
    * @param evt the event to fire
    */
   void fireEvent(TableEvent evt);
   
}
