/*
 * Rebuilds a model Key from a KeySpec against a Model. It calls the String constructor of the
 * spec's actionClass with the key name, sets the comment, and resolves the detail table and each
 * column by name. For a ForeignKey it resolves the target through the referenced key, or else
 * through the referenced table and columns. Unresolvable names raise the declared checked
 * exceptions, and reflection failures become RuntimeExceptions.
 */
package com.torrorix.xmlfifth.e.a.a.a.a.keys;

import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Key;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.UniqueKey;
import com.torrorix.xmlfifth.model.UnknownTableException;
import com.torrorix.xmlfifth.model.error.ConfigException;
import com.torrorix.xmlfifth.model.error.QualifiedNameException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * This utility creates Key objects from <code>KeySpec</code>s and <code>Model</code>s.
 * Key constraints depend on a Table object (the detail), so the model is needed
 * to look up the tables and columns of the keys.
 *
 */
public class KeyInstantiator {
  /**
   * Cached String class, looked up by name on the first call and reused afterwards.
   */
  static Class stringClass;
  public KeyInstantiator() {
  }

  public static Key instantiate(KeySpec _spec, Model _model)
      throws UnknownTableException, QualifiedNameException, ConfigException {
    Key modelKey = null; // final output
    Class actionClass = _spec.getActionClass();
    Class strClass = null;
    try {
      Class cls[] = new Class[1];
      if (stringClass != null) {
        strClass = stringClass;
      }
      else { try {
        strClass = Class.forName("java.lang.String");
      } catch (ClassNotFoundException ex) {
        throw new NoClassDefFoundError(ex.getMessage());
      }
      stringClass= strClass;
      }
      cls[0] = strClass;
      // actionClass must be a Key subclass with a public one-String constructor; getConstructor
      // finds only public constructors, so anything else ends in the NoSuchMethodException branch.
      Constructor con = actionClass.getConstructor(cls);
      modelKey = (Key)  con.newInstance(new Object[] {_spec.getKeyName()});
    } catch (NoSuchMethodException e) {
      throw new RuntimeException(new StringBuffer("Could not find a constructor with a key name for class ")
                                .append(actionClass.getName()).toString());
    } catch (InstantiationException e) {
      throw new RuntimeException(new StringBuffer("Could not instantiate an object of class ")
                                .append(actionClass.getName()).toString());
    } catch (IllegalAccessException e) {
      throw new RuntimeException(new StringBuffer("Could not create an object for class ")
                                .append(actionClass.getName()).append(" for security reasons").toString());
    } catch (InvocationTargetException e) {
      throw new RuntimeException(new StringBuffer("Could not create an object for class ")
                                .append(actionClass.getName()).append(" because a ")
                                .append(e.getTargetException().getClass().getName()).append(" occurred saying ")
                                .append(e.getTargetException().getMessage()).toString());
    }
    modelKey.setComment(_spec.getParentName()); // comment
    // detail holds the owning table's name, and a null lookup means that table is not in this
    // model.
    Table modelTable = _model.getTable(_spec.getDetail());
    if (modelTable == null) {
      throw new UnknownTableException(_spec.getDetail());
    }
    modelKey.setTable(modelTable); // set parent table
    // Columns are resolved in spec order, so the key keeps its column order. The first unknown
    // name throws QualifiedNameException before setColumns runs, and an empty array gives a key
    // with no columns.
    Column cols[] = new Column[_spec.getColumns().length];
    for (int i= 0; i < cols.length; i++) {
      Column col = modelTable.getColumn(_spec.getColumns()[i]);
      if (col == null)
        throw new QualifiedNameException(modelTable.getName(), _spec.getColumns()[i]);
      cols[i] = col;
    }
    modelKey.setColumns(cols); // set key columns
    if (modelKey instanceof ForeignKey) {
      ForeignKey fKey = (ForeignKey) modelKey;
      // A ForeignKey built from a plain KeySpec would fail this cast with ClassCastException;
      // KeyConverter pairs the two.
      ForeignKeySpec fSpec = (ForeignKeySpec) _spec;
      // use the referenced key when it is found, else the referenced table and columns
      Key pkey = null;
      if (fSpec.getReferencedKey() != null) {
        pkey = _model.findKey( fSpec.getReferencedKey() );
      }
      // Reached both when no referenced key name is stored and when findKey returned null for it,
      // so an unknown referenced key name falls back to the table and columns.
      if (pkey == null) {
        Table pkTable = _model.getTable(fSpec.getReferencedTable());
        if (pkTable == null) {
          throw new UnknownTableException(fSpec.getReferencedTable());
        }
        fKey.setPKTable(pkTable); // set PK table name
        Column pkCols[] = new Column[fSpec.getReferencedColumns().length];
        for (int i= 0; i < pkCols.length; i++) {
          Column col = pkTable.getColumn(fSpec.getReferencedColumns()[i]);
          if (col == null)
            throw new QualifiedNameException(pkTable.getName(), fSpec.getReferencedColumns()[i]);
          pkCols[i] = col;
        }//ends for
        fKey.setPKColumns(pkCols); // set referenced columns
      }
      else if (pkey instanceof UniqueKey ) {
        fKey.setPrimaryKey((UniqueKey)pkey);
      }
      else {
        // A key found under the referenced name that is not a UniqueKey is rejected, with its name
        // in the ConfigException.
        throw new ConfigException(fSpec.getReferencedKey());
      }
    }
    return modelKey;
  }

}
