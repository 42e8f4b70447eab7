/*
 * Carries one table event: an int kind, the owning model, an optional table, a payload, a message
 * string and two extra objects, all set at construction and exposed only through getters. The
 * shorter constructors delegate to the seven-argument one. They fill the table from the payload
 * when it is a Table and leave the extra objects null. The copy constructor attaches an existing
 * event to another model and keeps its extra objects when that event is also a ModelEntry.
 */
package com.torrorix.xmlfifth.model2;

import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.TableEvent;
import com.torrorix.xmlseventh.util.Preconditions;

public class ModelEntry implements TableEvent {

  private int kind;
  private Model owner;
  private Table table;
  private Object value;
  private String name;
  private Object auxFirst;
  private Object auxSecond;
      
  /**
   * Every other constructor ends here; model and payload are checked before any field is set,
   * while table, message and both extra objects may be null.
   */
  public ModelEntry(
      int kind,
      Model model,
      Table table,
      Object payload,
      String message,
      Object auxFirst,
      Object auxSecond) {
    
    Preconditions.checkNotNull(model);
    Preconditions.checkNotNull(payload);
    
    this.kind = kind;
    owner = model;
    this.table = table;
    value = payload;
    name = message;
    this.auxFirst = auxFirst;
    this.auxSecond = auxSecond;
            
  }

  public ModelEntry(
      int kind,
      Model model,
      Table table,
      Object payload,
      String name) {
    
    this(kind, model, table, payload, name, null, null);
    
  }
  
  public ModelEntry(int kind, Model model, Object payload) {
    // The table is set only when the payload is itself a Table, and is null otherwise.
    // KIND_RENAMED is kept for the named constructor below.
    this(kind, model, payload instanceof Table ? (Table) payload : null, payload,  null);
    // This check can only come after this(...), which must be the first statement, so the fields
    // are already filled when the kind is checked.
    Preconditions.checkArgument(kind != TableEvent.KIND_RENAMED);
  }
  
  public ModelEntry(Model model, Object payload, String name) {
    // KIND_RENAMED always carries a non-empty name, so "" fails the length check.
    this(TableEvent.KIND_RENAMED, model, payload instanceof Table ? (Table) payload : null, payload, name);
    Preconditions.checkNotNull((Object) name);
    Preconditions.checkArgument(name.length() > 0);
  }
  
  public ModelEntry(
      TableEvent event,
      Model model) {
    // The event's getMessage value becomes the name field; the extra objects are not part of
    // TableEvent and start as null here.
    this(event.getKind(), model, event.getTable(), event.getPayload(), event.getMessage());
    
    // Only a ModelEntry has extra objects to copy; for any other TableEvent they stay null.
    if(event instanceof ModelEntry) {
      ModelEntry modelEntry = (ModelEntry) event;
      auxFirst = modelEntry.getAuxFirst();
      auxSecond = modelEntry.getAuxSecond();      
    }
  }

  /**
   * Returns the kind.
   * @return int
   */
  public int getKind() {
    return kind;
  }

  public Model getModel() {
    return owner;
  }

  public Object getPayload() {
    return value;
  }

  public Table getTable() {
    return table;
  }

  public String getMessage() {
    return name;
  }

  public Object getAuxSecond() {
    return auxSecond;
  }

  public Object getAuxFirst() {
    return auxFirst;
  }

}
