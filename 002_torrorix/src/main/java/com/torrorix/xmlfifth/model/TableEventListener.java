package com.torrorix.xmlfifth.model;

/**
 * The interface for listeners to table events.
 * 
 */
public interface TableEventListener {
   /**
    * Called if something about the table was modified.
    * This is for example the case if the table was renamed.
    *
    * @param event an object holding all data about the event
    */
   public void onEvent(TableEvent event);
   
}
