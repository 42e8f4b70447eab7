package com.torrorix.xmlfifth.model;

import com.torrorix.xmlseventh.util.Preconditions;

/**
 * The event class for a table.
 */
class ModelEvent implements TableEvent {
   /**
    * The kind of this event.
    */
   private int kind;
   /**
    * Model causing the event or <code>null</code> if there isn't one.
    */
   private Model model;
   
   /**
    * The table which caused the event.
    */
   private Table table;
   
   /**
    * The object on which the event occurred. This is either the table
    * or one of its object. If it is the table, it is the same as
    * {@link #table}.
    */
   private Object payload;
   
   /**
    * The message or <code>null</code>.
    */
   private String message;
   
   /**
    * Constructor for the generated event.
    *
    * @param _event the kind of event
    * @param _model a model or <code>null</code>
    * @param _table the table which caused the event
    * @param _payload the object which caused the event
    * @param _message a message or <code>null</code>
    */
   public ModelEvent(int _event, Model _model, Table _table, Object _payload, String _message) {
      this.kind = _event;
      this.model = _model;
      this.table = _table;
      this.payload = _payload;
      this.message = _message;
   }
   
   /**
    * Constructor for the generated event.
    *
    * @param _event the event, must not be {@link TableEvent#KIND_RENAMED}
    * @param _model a model or <code>null</code>
    * @param _payload the object (either a table or a table object) on which
    *           the event occurred
    */
   public ModelEvent(int _event, Model _model, Object _payload) {
      // The table is set only when the payload is itself a Table. For a column or key it stays
      // null until TableEventForwarder wraps the event with its table.
      this(_event, _model, _payload instanceof Table ? (Table)_payload : null, _payload, null);
      // The check runs after the fields are set, because the delegating this() call must come
      // first.
      Preconditions.checkArgument(_event != TableEvent.KIND_RENAMED);
   }
   
   /**
    * Constructor for an event of kind {@link TableEvent#KIND_RENAMED}.
    *
    * @param _model a model or <code>null</code>
    * @param _payload the object which was changed
    * @param _newName the non-empty message
    */
   public ModelEvent(Model _model, Object _payload, String _newName) {
      // The kind is fixed to KIND_RENAMED, and the new name or property name becomes the message.
      this(TableEvent.KIND_RENAMED,
            _model,
            _payload instanceof Table ? (Table)_payload : null,
            _payload,
            _newName);
      // Both checks run after construction. The message must be non-null and at least one
      // character long.
      Preconditions.checkNotNull(_newName);
      Preconditions.checkArgument(_newName.length() > 0);
   }
   
   /**
    * Constructor for an event of kind {@link TableEvent#KIND_RENAMED}
    * without a model.
    *
    * @param _payload the object which was changed
    * @param _newName the non-empty message
    */
   public ModelEvent(Object _payload, String _newName) {
      // The model is always null here. Table.setComment uses this constructor with the property
      // name as the message.
      this(null, _payload, _newName);
   }
   
   /**
    * @see TableEvent#getMessage()
    */
   public String getMessage() {
      return message;
   }
   
   /**
    * @see TableEvent#getKind()
    */
   public int getKind() {
      return kind;
   }
   
   /**
    * @see TableEvent#getModel()
    */
   public Model getModel() {
      return model;
   }
   
   /**
    * @see TableEvent#getPayload()
    */
   public Object getPayload() {
      return payload;
   }
   
   /**
    * @see TableEvent#getTable()
    */
   public Table getTable() {
      return table;
   }
   
   /**
    * Constructor for the created event.
    *
    * @param _event the kind of event
    * @param _payload the object which caused the event at the
    *           <code>Table</code>
    */
   public ModelEvent(int _event, Object _payload) {
      // This delegates to the constructor that rejects KIND_RENAMED, so that kind is not allowed
      // here either.
      this(_event, null, _payload);
   }
   
}
