/*
 * Keeps the tables of a schema in a map keyed by table name, plus an ordered list of root table
 * names that must each name a registered table. Adding a table hooks the shared ModelForwarder
 * onto it, so any event from a registered table is re-fired to the model's listeners wrapped in a
 * ModelEntry. Removing a table or clearing the model unhooks it. A rename goes through unregister
 * and register, so the map key and the table's name field stay in step. toString starts at each
 * root and follows the foreign keys that reference its primary key, printing an indented tree.
 */
package com.torrorix.xmlfifth.model;

import com.torrorix.xmlfifth.model2.ModelEntry;
import com.torrorix.xmlfourth.util.BooleanParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Model implements TableEventSource {
  public static final String PROP_EMPTY = "Empty";

  public static final String PROP_ROOT_TABLES = "RootTables";

  /**
   * Keeps insertion order, which toString uses; computeRootTables replaces the whole list.
   */
  private List rootTableNames = new ArrayList();

  private Map tables = new HashMap();

  private String name;

  private TableEventSource listeners = new TableEventDispatcher();

  /**
   * Orders Table objects by name; nothing in this class uses it.
   */
  public static final Comparator nameComparator = new NameComparator();

  /**
   * One forwarder shared by all tables, which is why removal must pass this same instance.
   */
  private ModelForwarder eventForwarder = new ModelForwarder(this, null);

  public Model() {
  }

  public Model(String name) {
    this.name = name;
  }

  public void addTable(Table table) throws DuplicateTableException {
    addTable(table, false);
  }

  public void addTable(Table table, boolean isRoot)
      throws DuplicateTableException {
    // Registration comes before the listener is attached, so a duplicate name throws before the
    // table is hooked or any event fires.
    registerTable(table, isRoot);
    table.addListener(this.eventForwarder);
    fireEvent(new ModelEntry(TableEvent.KIND_ADDED, this, table, table, null));
  }

  private void registerTable(Table table, boolean isRoot)
      throws DuplicateTableException {
    // Reads the table's name field directly; renameTable keeps that field equal to the map key.
    if (this.tables.containsKey(table.name)) {
      throw new DuplicateTableException(table.name);
    }
    this.tables.put(table.name, table);
    if (isRoot) {
      try {
        addRootTable(table.name);
      } catch (UnknownTableException e) {
        // cannot happen: the table has just been registered
      }
    }
  }

  public void addRootTable(String tableName) throws DuplicateTableException,
      UnknownTableException {
    // Rejects a name already in the root list, and a name that has no table in the map.
    if (this.rootTableNames.contains(tableName)) {
      throw new DuplicateTableException(tableName);
    }
    if (!this.tables.keySet().contains(tableName)) {
      throw new UnknownTableException(tableName);
    }
    this.rootTableNames.add(tableName);
    fireEvent(new ModelEntry(TableEvent.KIND_RENAMED, this, null, this, "RootTables"));
  }

  /**
   * Removing a name that is not in the list changes nothing but still fires the event.
   */
  public void removeRootTable(String tableName) {
    this.rootTableNames.remove(tableName);
    fireEvent(new ModelEntry(TableEvent.KIND_RENAMED, this, null, this, "RootTables"));
  }

  /**
   * Detaches the forwarder from each table before dropping them, so later changes to those tables
   * no longer reach the model's listeners.
   */
  public void clear() {
    for (Iterator tableIterator = this.tables.values().iterator(); tableIterator
        .hasNext();) {
      ((Table) tableIterator.next()).removeListener(this.eventForwarder);
    }
    this.tables.clear();
    this.rootTableNames.clear();
    fireEvent(new ModelEntry(TableEvent.KIND_RENAMED, this, null, this, "Empty"));
  }

  public String[] getRootTables() {
    return (String[]) this.rootTableNames.toArray(new String[0]);
  }

  /**
   * Returns the map's live key view: it reflects later adds and removes, and removing a name from
   * it removes that table's mapping.
   */
  public Set getTableNames() {
    return this.tables.keySet();
  }

  public Table getTable(String tableName) {
    return (Table) this.tables.get(tableName);
  }

  public Collection getTables() {
    return this.tables.values();
  }

  /**
   * An unknown name throws from unregisterTable before any listener or event work.
   */
  public void removeTable(String tableName) throws UnknownTableException {
    Table table = unregisterTable(tableName);
    table.removeListener(this.eventForwarder);
    fireEvent(new ModelEntry(TableEvent.KIND_REMOVED, this, table, table, null));
  }

  /**
   * Also drops the name from the root list, so no root entry can point at a missing table.
   */
  private Table unregisterTable(String tableName) throws UnknownTableException {
    Table table = (Table) this.tables.remove(tableName);
    if (table != null) {
      this.rootTableNames.remove(tableName);
      return table;
    }
    throw new UnknownTableException(tableName);
  }

  public void renameTable(String oldName, String newName)
      throws DuplicateTableException, UnknownTableException {
    // Root status is read first, because unregisterTable removes the name from the root list.
    boolean isRoot = this.rootTableNames.contains(oldName);
    // Renaming to the same name is allowed; the table is then removed and added back under that
    // name.
    if (!newName.equals(oldName) && this.tables.containsKey(newName)) {
      throw new DuplicateTableException(newName);
    }
    Table table = unregisterTable(oldName);
    table.name = newName;
    // newName was checked above, so the table is registered again under its new name.
    registerTable(table, isRoot);
    fireEvent(new ModelEntry(TableEvent.KIND_RENAMED, this, table, table, "TableName", oldName,
        newName));
  }

  /**
   * Recursive depth-first print: a table line is written on every path that reaches it, but its
   * children are expanded only on the first visit, so shared or cyclic references stop after their
   * second mention. For example, if A is referenced by B and B by A, it prints A, then B indented,
   * then A indented twice with nothing below it.
   */
  private StringBuffer describeTable(Table table, int level, Set visitedTables) {
    if (table != null) {
      StringBuffer sb = new StringBuffer(BooleanParser.repeatChar(level * 2, ' '))
          .append(table.toString()).append("\n");
      if (!visitedTables.contains(table.name)) {
        visitedTables.add(table.name);
        if (table.getPrimaryKey() != null) {
          for (Iterator fkIterator = table.getPrimaryKey()
              .getReferencingKeys().iterator(); fkIterator.hasNext();) {
            ForeignKey fk = (ForeignKey) fkIterator.next();
            sb.append(describeTable(fk.getTable(), level + 1, visitedTables));
          }
          return sb;
        }
        return sb;
      }
      return sb;
    }
    return new StringBuffer();
  }

  /**
   * Gathers the getConstraints of every table into a new list, in map iteration order.
   */
  public Collection getKeys() {
    Collection keys = new ArrayList();
    for (Iterator tableIterator = this.tables.values().iterator(); tableIterator
        .hasNext();) {
      Table table = (Table) tableIterator.next();
      keys.addAll(table.getConstraints());
    }
    return keys;
  }

  /**
   * Returns the first key whose name matches, scanning tables in HashMap order, so when two tables
   * hold keys of the same name, which one is found is not fixed.
   */
  public Key findKey(String keyName) {
    Key key;
    for (Iterator tableIterator = this.tables.values().iterator(); tableIterator
        .hasNext();) {
      Table table = (Table) tableIterator.next();
      for (Iterator keyIterator = table.getConstraints().iterator(); keyIterator
          .hasNext();) {
        key = (Key) keyIterator.next();
        if (key.getKeyName().equals(keyName)) {
          return key;
        }
      }
    }
    return null;
  }

  /**
   * Same first-match search as findKey, but over each table's getTableObjects array.
   */
  public CheckConstraint findCheckConstraint(String checkName) {
    CheckConstraint check;
    for (Iterator tableIterator = this.tables.values().iterator(); tableIterator
        .hasNext();) {
      Table table = (Table) tableIterator.next();
      for (int i = 0; i < table.getTableObjects().length; i++) {
        check = table.getTableObjects()[i];
        if (check.getName().equals(checkName)) {
          return check;
        }
      }
    }
    return null;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    if (getName() != null) {
      sb.append("Model \"").append(getName()).append("\"\n");
    }
    // Each root starts with a fresh visited set, so a table reachable from two roots is expanded
    // under both.
    for (int i = 0; i < this.rootTableNames.size(); i++) {
      sb.append(describeTable((Table) this.tables.get(this.rootTableNames
          .get(i)), 0, new HashSet()));
    }
    return sb.toString();
  }

  public String getName() {
    return this.name;
  }

  /**
   * Roots are the tables that hold no foreign key. The list is replaced in HashSet order and no
   * event fires.
   */
  public void computeRootTables() {
    // Copies the key set first, since removing from the live key view would drop tables from the
    // model itself.
    Set rootTableNames = new HashSet(getTableNames());
    for (Iterator tableIterator = getTables().iterator(); tableIterator
        .hasNext();) {
      Table t = (Table) tableIterator.next();
      if (!t.getForeignKeys().isEmpty()) {
        rootTableNames.remove(t.name);
      }
    }
    this.rootTableNames = new ArrayList(rootTableNames);
  }

  public void addListener(TableEventListener listener) {
    this.listeners.addListener(listener);
  }

  public void fireEvent(TableEvent event) {
    this.listeners.fireEvent(event);
  }

  public void removeListener(TableEventListener listener) {
    this.listeners.removeListener(listener);
  }

}
