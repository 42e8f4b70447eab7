package com.torrorix.xmlfifth.model;

/**
 * A listener which forwards an event to a table.
 */
class TableEventForwarder implements TableEventListener {
   /**
    * We forward each event to this table.
    */
   final Table table;
   
   /**
    * Constructor for the forwarder.
    * 
    * @param _table the table to which to forward; the event is
    * wrapped by a {@link ModelEvent}
    */
   TableEventForwarder(Table _table) {
      this.table = _table;
   }
   
   /**
    * @see TableEventListener#onEvent(TableEvent)
    */
   public void onEvent(TableEvent event) {
      // The event is rewrapped so that getTable() is this table even when the original had null.
      // Kind, model, payload and message are copied unchanged, and this constructor does not check
      // the kind.
      table.fireEvent(new ModelEvent(event.getKind(),
            event.getModel(),
            table,
            event.getPayload(),
            event.getMessage()));
   }
   
}
