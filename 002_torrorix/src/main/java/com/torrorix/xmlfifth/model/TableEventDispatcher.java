/*
 * Keeps listeners in an ArrayList in the order they were added. When an event is fired, each
 * listener's onEvent is called synchronously in that order. Table uses one instance for its own
 * listeners.
 */
package com.torrorix.xmlfifth.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A container for listeners and the dispatcher for table events.
 */
public class TableEventDispatcher implements TableEventSource {
   /**
    * The registered listeners.
    */
   private List listeners = new ArrayList();
   
   /**
    * @see com.torrorix.xmlfifth.model.TableEventSource#addListener(com.torrorix.xmlfifth.model.TableEventListener)
    */
   public void addListener(TableEventListener listener) {
      // No duplicate check is made, so a listener added twice is notified twice for each event.
      listeners.add(listener);
   }
   
   /**
    * @see com.torrorix.xmlfifth.model.TableEventSource#removeListener(com.torrorix.xmlfifth.model.TableEventListener)
    */
   public void removeListener(TableEventListener listener) {
      listeners.remove(listener);
   }
   
   /**
    * @see com.torrorix.xmlfifth.model.TableEventSource#fireEvent(com.torrorix.xmlfifth.model.TableEvent)
    */
   public void fireEvent(TableEvent evt) {
      // A listener that adds or removes listeners during this loop makes the iterator throw
      // ConcurrentModificationException.
      for (Iterator it = listeners.iterator(); it.hasNext();) {
         ((TableEventListener)it.next()).onEvent(evt);
      }
   }
   
}
