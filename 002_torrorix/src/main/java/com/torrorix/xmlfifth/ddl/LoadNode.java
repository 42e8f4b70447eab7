package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.Table;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * One level of the load tree. The tables, keyColumns, statements, resultSets and key arrays are
 * parallel, one slot per table.
 */
class LoadNode {
    
  LoadNode(DefaultTreeLoader owner) {
    this.owner = owner;
  }
  
  /**
   * There are multiple Tables, which
   * are read in order, e.g. Order and
   * Order Details.
   */
  Table [] tables;
  
  /**
   * Per table, the valid ordering column with the highest priority. A null entry turns off key
   * ordering for the whole node.
   */
  Column [] keyColumns;

  /**
   * One Statement per Table.
   */
  Statement [] statements;
  
  /**
   * A null slot marks a table whose rows are used up.
   */
  ResultSet [] resultSets;
  
  /**
   * Current key values per table, used by the
   * child nodes to select their related rows.
   */
  int [] intKeys;
  
  /**
   * Only one of intKeys and stringKeys is filled, chosen by the loader's keyType.
   */
  String [] stringKeys;
  
  /**
   * children[i] holds the tables related to tables[i]. It is built once, on first use.
   */
  LoadNode [] children;
  
  LoadNode parent;
  
  /**
   * Position of this node among the children
   * of its parent; -1 for the root.
   */
  int index;

  final DefaultTreeLoader owner;

  
}
