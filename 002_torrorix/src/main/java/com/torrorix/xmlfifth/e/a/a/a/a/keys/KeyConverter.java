/*
 * Turns a model Key into a name-based KeySpec. copyFields copies the fields every key shares, and
 * a ForeignKey additionally gets its referenced table name, its column names and, when present,
 * its primary key's name, giving a ForeignKeySpec.
 */
package com.torrorix.xmlfifth.e.a.a.a.a.keys;

import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Key;

/**
 * This utility class converts <code>Key</code> objects into <code>KeySpec</code> objects.
 *
 */
public class KeyConverter {
  public KeyConverter() {
  }

  public static KeySpec toKeySpec(Key _key) {
    KeySpec spec = null;
    if (_key instanceof ForeignKey) {
      ForeignKey fKey = (ForeignKey) _key;
      spec = new ForeignKeySpec();
      KeyConverter.copyFields(_key, spec);
      ((ForeignKeySpec) spec).setReferencedTable(fKey.getPKTable().getName());
      ((ForeignKeySpec) spec).setReferencedColumns(fKey.getPKColumnNames());
      // The referenced key name stays null when no primary key is set, and KeyInstantiator then
      // resolves the target by table and columns.
      if (fKey.getPrimaryKey() != null)
        ((ForeignKeySpec) spec).setReferencedKey( fKey.getPrimaryKey().getKeyName() );
    }
    else {
      spec = new KeySpec();
      KeyConverter.copyFields(_key, spec);
    }
    return spec;
  }

  private static void copyFields(Key _key, KeySpec _spec) {
    _spec.setActionClass(_key.getClass());
    _spec.setParentName(_key.getComment());
    _spec.setKeyName(_key.getKeyName());
    _spec.setDescription(_key.getKeyType());
    _spec.setDetail(_key.getTable().getName());
    _spec.setColumns(_key.getColumnNames());
  }

}
