package com.torrorix.xmlfifth.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * A table within a model.
 */
public class Table {
   /**
    * Name of the table.
    */
   String name = null;
   
   /**
    * Comment for the table.
    */
   private String comment = null;
   
   /**
    * Collection of all columns of this table. Contains
    * objects of type {@link Column}.
    */
   private Map columnMap = new HashMap();
   
   /**
    * Cached array of the columns of this table.
    */
   private Column[] columnArray = null;
   
   /**
    * Collection of all constraints for this table. Contains objects
    * of type {@link Key}.
    */
   private Collection constraints = new Vector();
   
   /**
    * List of all table objects. Contains objects of type
    * {@link CheckConstraint}.
    */
   private Collection tableObjects = new Vector();
   
   /**
    * The additional meta data for this table,
    * may be <code>null</code>
    */
   private ColumnFilter sourceInfo = null;
   
   /**
    * The dispatcher for table events.
    */
   private TableEventSource listeners = new TableEventDispatcher();
   
   /**
    * The listener for events from the parts of this table.
    */
   private TableEventListener eventForwarder = new TableEventForwarder(this);
   
   /**
    * Property identifying the table name.
    */
   public static final String PROP_TABLE_NAME = "TableName";
   
   /**
    * Property identifying the comment. It is the message of the event
    * fired by {@link #setComment(String)}.
    */
   public static final String PROP_COMMENT = "Comment";
   
   /**
    * Comparator to order columns by name.
    */
   public static final Comparator COLUMN_NAME_ORDER = new ColumnNameComparator();
   
   /**
    * Comparator to order constraints by name.
    */
   public static final Comparator CONSTRAINT_NAME_ORDER = new ConstraintNameComparator();
   
   /**
    * Comparator for column ordering by column position in database.
    */
   public static final Comparator COLUMN_POSITION_ORDER = new ColumnPositionComparator();
   
   /**
    * Constructor for the table.
    *
    * @param _name the table's name
    */
   public Table(String _name) {
      this.name = _name;
   }
   
   /**
    * Constructor for the table.
    *
    * @param _name the table's name
    * @param _columns the columns to add to this table
    */
   public Table(String _name, Column[] _columns) {
      this(_name);
      for (int i = 0; i < _columns.length; i++) {
         addColumn(_columns[i]);
      }
   }
   
   /**
    * Adds a column to this table.
    *
    * @param col the column
    */
   public void addColumn(Column col) {
      // The cached array is cleared so that the next getColumnArray call rebuilds it with the new
      // column.
      columnArray = null;
      // Columns are keyed by name. A column with a name already in use replaces the earlier entry
      // in the map.
      columnMap.put(col.getName(), col);
      // Changes on the column reach this table's listeners through the forwarder, with this table
      // set as the event's table.
      col.addListener(eventForwarder);
      // The event fires only after the column is in the map, so listeners can already find it.
      fireEvent(new ModelEvent(TableEvent.KIND_ADDED, null, this, col, null));
   }
   
   /**
    * Adds a column to this table.
    * 
    * @param col the column to add, must not be <code>null</code>
    * @param position the position for the column
    */
   public void addColumn(Column col, int position) {
      // The position is set before adding, so it is in place when the ADDED event fires and when
      // columns are sorted.
      col.setColOrder(position);
      addColumn(col);
   }
   
   /**
    * Add a constraint to this table.
    *
    * @param constraint the constraint
    */
   public void addConstraint(Key constraint) {
      // The Vector does not reject duplicates. The same key added twice is stored twice.
      constraints.add(constraint);
      if (constraint instanceof ForeignKey) {
         // mark all columns in the constraint as required
         for (int i = 0; i < constraint.getColumns().length; i++) {
            constraint.getColumns()[i].setRequired(true);
         }
         
         // add the backwards relation to the other table so it can find
         // referencing tables
         if (((ForeignKey)constraint).getPrimaryKey() != null) {
            ((ForeignKey)constraint).getPrimaryKey().getReferencingKeys().add(constraint);
         }
      }
      if (constraint instanceof PrimaryKey) {
         // mark all columns in the constraint as identity / PK
         for (int i = 0; i < constraint.getColumns().length; i++) {
            constraint.getColumns()[i].setIdentity(true);
         }
      }
      
      // Events from the key are forwarded to this table's listeners, like those from columns.
      constraint.addListener(eventForwarder);
      fireEvent(new ModelEvent(TableEvent.KIND_ADDED, null, this, constraint, null));
   }
   
   /**
    * Renames a column.
    *
    * @param   oldName  the old column name
    * @param   newName  the new column name
    */
   public void renameColumn(String oldName, String newName) {
      // Only the map key and the column name change. Constraints hold the Column objects, so they
      // see the new name.
      updateColumnKey(oldName, newName);
   }
   
   /**
    * Updates the key for a column holds in the columnMap.
    * The column is identified by the old key value.
    *
    * @param   oldKey the old key
    * @param   newKey the new key
    */
   public void updateColumnKey(String oldKey, String newKey) {
      // An unknown old name leaves the table unchanged. If the new name is already in use, that
      // column is replaced in the map.
      Column item = (Column)columnMap.remove(oldKey);
      if (item != null) {
         item.setName(newKey);
         columnMap.put(newKey, item);
      }
   }
   
   /**
    * Returns the constraints of the table.
    *
    * @return   the constraints
    */
   public java.util.List getConstraints() {
      // A copy is returned, so changing the returned list does not alter the table's constraints.
      return new Vector(constraints);
   }
   
   /**
    * Returns the column of the given name or null if no column with this
    * name exists in a table.
    *
    * @param   colName   the name to find
    * @return  the column or null
    */
   public Column getColumn(String colName) {
      return (Column)columnMap.get(colName);
   }
   
   /**
    * Returns all columns in the table.
    *
    * @return  the columns
    */
   public Collection getColumns() {
      // The columns are sorted by position, with names used where no position is set. The result
      // is a read-only copy.
      List columns = new ArrayList(columnMap.values());
      Collections.sort(columns, COLUMN_POSITION_ORDER);
      return Collections.unmodifiableList(columns);
   }
   
   /**
    * Returns all names of all columns.
    * 
    * @return unmodifiable set of Strings
    * @see #getColumns
    */
   public Set getColumnNames() {
      // This is a snapshot without any defined order. Later column changes do not show in it.
      Set ret = new HashSet();
      ret.addAll(columnMap.keySet());
      return Collections.unmodifiableSet(ret);
   }
   
   /**
    * All columns of this table.
    * 
    * @return array of <code>Column</code>, not <code>null</code>
    */
   public Column[] getColumnArray() {
      // The cached array is shared among all callers, who must not modify it. Only addColumn and
      // removeColumn clear it, so setting a column's order later keeps the old order here.
      if (this.columnArray == null) {
         this.columnArray = (Column[])getColumns().toArray(new Column[0]);
      }
      return this.columnArray;
   }
   
   /**
    * Returns all foreign key constraints of this table.
    *
    * @return  the key constraints
    */
   public List getForeignKeys() {
      // Foreign keys are returned in the order they were added.
      List keys = new Vector();
      Key curr = null;
      for (Iterator i = constraints.iterator(); i.hasNext();) {
         curr = (Key)i.next();
         if (curr instanceof ForeignKey) {
            keys.add(curr);
         }
      }
      return keys;
   }
   
   /**
    * Determines the indexes.
    *
    * @return The indexes
    */
   public List getIndexes() {
      List keys = new Vector();
      
      Key curr = null;
      for (Iterator i = constraints.iterator(); i.hasNext();) {
         curr = (Key)i.next();
         if (curr instanceof Index) {
            keys.add(curr);
         }
      }
      return keys;
   }
   
   /**
    * Returns the primary key constraint of this table.
    *
    * @return the primary key
    * @see Column#isIdentity
    * @see #getPrimaryKeyColumn
    */
   public PrimaryKey getPrimaryKey() {
      // Only the first primary key added is returned. Any later PrimaryKey constraints are ignored
      // here.
      PrimaryKey pk = null;
      Key curr = null;
      for (Iterator i = constraints.iterator(); i.hasNext();) {
         curr = (Key)i.next();
         if (curr instanceof PrimaryKey) {
            pk = (PrimaryKey)curr;
            break;
         }
      }
      
      return pk;
   }
   
   /**
    * Returns all alternate key constraints of this table.
    *
    * @return   the key constraints
    * @see #getPrimaryKey
    */
   public List getUniqueConstraints() {
      List keys = new ArrayList();
      
      Key curr = null;
      for (Iterator i = constraints.iterator(); i.hasNext();) {
         curr = (Key)i.next();
         if (curr instanceof AlternateKey) {
            keys.add(curr);
         }
      }
      return keys;
   }
   
   /**
    * Returns the first identity column of the table.
    *
    * @return   the column or null
    * @see #getPrimaryKey
    */
   public Column getPrimaryKeyColumn() {
      Column curr;
      // HashMap order is not defined, so when several columns are identity columns, which one is
      // returned is not fixed.
      for (Iterator i = columnMap.values().iterator(); i.hasNext();) {
         curr = (Column)i.next();
         if (curr.isIdentity()) {
            return curr;
         }
      }
      
      return null;
   }
   
   /**
    * Returns the keys which reference the primary key of this table.
    *
    * @return   the referencing keys, empty if there is no primary key
    * @see #getPrimaryKey
    */
   public Collection getReferencingKeys() {
      // This collects the keys that addConstraint registered as referencing this table's primary
      // key, copied into a new list.
      Collection pkeys = new ArrayList();
      
      PrimaryKey key = getPrimaryKey();
      if (key != null) {
         pkeys.addAll(key.getReferencingKeys());
      }
      return pkeys;
   }
   
   /**
    * Removes a column from the table.
    *
    * @param col the column to remove
    * @return the removed column or null if the column wasn't found
    */
   public Column removeColumn(Column col) {
      columnArray = null;
      // The column is removed by name. If the column is not present, removed is null and the
      // REMOVED event carries a null payload.
      Column removed = (Column)columnMap.remove(col.getName());
      col.removeListener(eventForwarder);
      fireEvent(new ModelEvent(TableEvent.KIND_REMOVED, null, this, removed, null));
      return removed;
   }
   
   /**
    * Removes a constraint from this table.
    *
    * @param constraint the constraint object
    */
   public void removeConstraint(Key constraint) {
      constraints.remove(constraint);
      if (constraint instanceof ForeignKey) {
         // Required is cleared first and then set again for every remaining foreign key. This
         // works because the constraint was already removed at the top of the method. For example,
         // a column in FK1 and FK2 stays required after FK1 is removed.
         for (int i = 0; i < constraint.getColumns().length; i++) {
            constraint.getColumns()[i].setRequired(false);
         }
         // required flag for columns which are in other constraints
         // remains...
         for (Iterator it = getForeignKeys().iterator(); it.hasNext();) {
            Key fkey = (Key)it.next();
            for (int i = 0; i < fkey.getColumns().length; i++) {
               fkey.getColumns()[i].setRequired(true);
            }
         }
         
         if (((ForeignKey)constraint).getPrimaryKey() != null) {
            ((ForeignKey)constraint).getPrimaryKey().getReferencingKeys().remove(constraint);
         }
      }
      if (constraint instanceof PrimaryKey) {
         // Identity is cleared without checking other keys, unlike the required flag above.
         for (int i = 0; i < constraint.getColumns().length; i++) {
            constraint.getColumns()[i].setIdentity(false);
         }
      }
      
      constraint.removeListener(eventForwarder);
      fireEvent(new ModelEvent(TableEvent.KIND_REMOVED, null, this, constraint, null));
   }
   
   /**
    * Returns a string representation of the table.
    *
    * @return the string
    */
   public String toString() {
      // Columns appear in HashMap order, not by position, and identity columns get "*", as in
      // "Table T(ID*, NAME)".
      String result = "Table " + name + "(";
      Column item = null;
      boolean noComma = true;
      
      for (Iterator i = columnMap.values().iterator(); i.hasNext();) {
         item = (Column)i.next();
         if (noComma) {
            noComma = false;
         }
         else {
            result += ", ";
         }
         result += item.getName();
         if (item.isIdentity()) {
            result += "*";
         }
      }
      return result + ")";
   }
   
   /**
    * Returns the name of the table.
    *
    * @return the name
    */
   public String getName() {
      return name;
   }
   
   /**
    * The columns belonging to the names. This is a convenience initializer
    * to get lists of <code>Column</code>s from lists of <code>String</code>s.
    * 
    * @param targettedColumns array of column names, must not be <code>null</code>
    * @return array of non-<code>null</code> <code>Column</code> objects with
    *         the same length and the same order as the passed array
    * @throws IllegalArgumentException if any column name does
    *            not belong to the tables columns
    */
   public Column[] getColumns(String[] targettedColumns) {
      final List ret = new ArrayList();
      
      // This is all or nothing: one unknown name throws before anything is returned. Repeated
      // names yield repeated columns.
      for (int i = 0; i < targettedColumns.length; i++) {
         final Column column = getColumn(targettedColumns[i]);
         if (column == null) {
            throw new IllegalArgumentException("Column " + targettedColumns[i]
                  + " was not found in table " + getName());
         }
         ret.add(column);
      }
      
      return (Column[])ret.toArray(new Column[0]);
   }
   
   /**
    * Sets the comment for this table.
    */
   public void setComment(String comment) {
      this.comment = comment;
      // A RENAMED event with message "Comment" fires even when the comment is unchanged. The table
      // is both the payload and the event's table.
      fireEvent(new ModelEvent(this, PROP_COMMENT));
   }
   
   /**
    * Returns the comment for this table
    */
   public String getComment() {
      return this.comment;
   }
   
   /**
    * No event is fired for the source info.
    */
   public void setSourceInfo(ColumnFilter sourceInfo) {
      this.sourceInfo = sourceInfo;
   }
   
   /**
    * @return Returns the sourceInfo.
    */
   public ColumnFilter getSourceInfo() {
      return this.sourceInfo;
   }
   
   /**
    * Returns the first unique constraint of this table whose columns
    * have exactly the given names, in any order.
    * 
    * @param columnName list of non-<code>null</code> column names,
    *           must not be <code>null</code>
    * @return a constraint object or <code>null</code> if no constraint
    *         holding these columns was found
    */
   public UniqueKey findConstraintByColumns(List columnName) {
      // Comparing as sets ignores order and duplicates, so ["A", "B", "A"] matches a key on
      // columns B and A.
      final Set cols = new HashSet(columnName);
      
      // The loop runs over a copy of the constraints.
      final List constraints = getConstraints();
      for (Iterator it = constraints.iterator(); it.hasNext();) {
         final Key curr = (Key)it.next();
         if (curr instanceof UniqueKey) {
            Set constraintCols = new HashSet();
            for (int i = 0; i < curr.getColumns().length; i++) {
               constraintCols.add(curr.getColumns()[i].getName());
            }
            if (constraintCols.equals(cols)) {
               return (UniqueKey)curr;
            }
         }
      }
      return null;
   }
   
   /**
    * Returns the constraints which contain the column with the passed name.
    * 
    * @param name the name to search for in constraints
    * @return non-<code>null</code> collection of {@link Key}
    */
   public Collection getConstraintsOnColumn(String name) {
      // The map is keyed by key name, so constraints that share a name collapse to one entry.
      Map map = mapConstraintsByColumn(name);
      return map.values();
   }
   
   /**
    * Returns the constraints which contain some of the columns with
    * the passed names.
    * 
    * @param names a list of names to search for in constraints
    * @return non-<code>null</code> collection of {@link Key}
    */
   public Collection getConstraintsOnColumns(String[] names) {
      Map map = new HashMap();
      for (int i = 0; i < names.length; i++) {
         // Merging by key name lists a constraint that covers several of the names only once.
         map.putAll(mapConstraintsByColumn(names[i]));
      }
      return map.values();
   }
   
   /**
    * @param name
    *           column name
    * @return Map that maps from constraint name to {@link Key}
    */
   private Map mapConstraintsByColumn(String name) {
      java.util.List constraints = getConstraints();
      Map constraintsByName = new HashMap();
      Key key;
      for (Iterator j = constraints.iterator(); j.hasNext();) {
         key = (Key)j.next();
         
         boolean found = false;
         for (int i = 0; i < key.getColumns().length; i++) {
            // Names must match exactly, including case.
            if (key.getColumns()[i].getName().equals(name)) {
               found = true;
               break;
            }
         }
         if (found) {
            constraintsByName.put(key.getKeyName(), key);
         }
      }
      return constraintsByName;
   }
   
   /**
    * Removes a table constraint.
    * 
    * @param name
    *           the name of the table constraint
    */
   public void removeConstraintByName(String name) {
      // The name must exist. Otherwise findConstraintByName returns null, which removeConstraint
      // cannot handle.
      removeConstraint(findConstraintByName(name));
   }
   
   /**
    * Returns the table constraint with the given name.
    * 
    * @param name
    *           the table constraint name
    * @return the constraint object or <code>null</code> if not found
    */
   public Key findConstraintByName(String name) {
      for (Iterator it = getConstraints().iterator(); it.hasNext();) {
         final Key curr = (Key)it.next();
         if (curr.getKeyName().equals(name)) {
            return curr;
         }
      }
      return null;
   }
   
   /**
    * Removes a column by identifying it by its name.
    * 
    * @param name
    *           the name of the column
    */
   public void removeColumnByName(String name) {
      // The name must exist. Otherwise removeColumn receives null and fails on col.getName().
      removeColumn(getColumn(name));
   }
   
   /**
    * Returns the table objects for this table.
    *
    * @return   the objects
    */
   public CheckConstraint[] getTableObjects() {
      return (CheckConstraint[])tableObjects.toArray(new CheckConstraint[0]);
   }
   
   /**
    * Adds a table object to this table.
    * 
    * @param tableObject should not be <code>null</code>
    */
   public void addTableObject(CheckConstraint tableObject) {
      // Adding a table object fires no event and registers no forwarder.
      tableObjects.add(tableObject);
   }
   
   /**
    * Removes an table object from table.
    * See also {@link #removeColumnByName(String)}.
    * 
    * @param tableObject the object to remove
    */
   public void removeTableObject(CheckConstraint tableObject) {
      // When the object is not in the list, the list stays as it was but the REMOVED event still
      // fires.
      tableObjects.remove(tableObject);
      tableObject.removeListener(eventForwarder);
      fireEvent(new ModelEvent(TableEvent.KIND_REMOVED, null, this, tableObject, null));
   }
   
   /**
    * Removes an table object from table.
    * See also {@link #removeColumnByName(String)}.
    * 
    * @param tableObjectName the name of the object to remove
    */
   public void removeTableObjectByName(String tableObjectName) {
      // An unknown name yields null, which removeTableObject cannot handle.
      removeTableObject(findTableObjectByName(tableObjectName));
   }
   
   /**
    * Returns the table object with the given name.
    * See also {@link #findConstraintByName(String)}.
    * 
    * @param name the table object name
    * @return the table object or <code>null</code>
    *            if not found
    */
   public CheckConstraint findTableObjectByName(String name) {
      for (Iterator it = tableObjects.iterator(); it.hasNext();) {
         final CheckConstraint tableObject = (CheckConstraint)it.next();
         if (tableObject.getName().equals(name)) {
            return tableObject;
         }
      }
      return null;
   }
   
   /**
    * Adds a listener to this table. Events of the parts of this table
    * are forwarded with this table as {@link TableEvent#getTable()}.
    * 
    * @see com.torrorix.xmlfifth.model.TableEventSource#addListener(com.torrorix.xmlfifth.model.TableEventListener)
    */
   public void addListener(TableEventListener listener) {
      listeners.addListener(listener);
   }
   
   public void removeListener(TableEventListener listener) {
      listeners.removeListener(listener);
   }
   
   /**
    * Fires an event to all listeners of this table.
    *
    * @param  event  the appropriate event
    */
   public void fireEvent(TableEvent event) {
      // This reaches only listeners of this table. Events from columns and keys arrive here
      // through eventForwarder.
      listeners.fireEvent(event);
   }
   
}
