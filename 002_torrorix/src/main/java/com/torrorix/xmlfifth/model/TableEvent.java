package com.torrorix.xmlfifth.model;

/**
 * Interface for an event describing changes to tables.
 */
public interface TableEvent {
   /**
    * No kind.
    */
   int KIND_NONE = 0;
   
   /**
    * A name or property was changed; the message tells which.
    */
   int KIND_RENAMED = 1;
   
   /**
    * An object was removed from a table.
    */
   int KIND_REMOVED = 2;
   
   /**
    * An object was added to a table.
    */
   int KIND_ADDED = 3;
   
   /**
    * Returns the message of the event.
    * 
    * @return a (non-empty) string describing the event or
    *            <code>null</code> if no such description is available
    */
   String getMessage();
   
   /**
    * The kind of this event.
    * 
    * @return one of the <code>KIND_</code> constants
    */
   public int getKind();
   
   /**
    * Returns the model causing the event.
    *
    * @return the model or <code>null</code> if there isn't one
    */
   public Model getModel();
   
   /**
    * Returns the table or table object on which the event occurred.
    *
    * @return the object
    */
   public Object getPayload();
   
   /**
    * Returns the table which caused the event.
    * 
    * @return the table or <code>null</code>
    */
   public Table getTable();
   
}
