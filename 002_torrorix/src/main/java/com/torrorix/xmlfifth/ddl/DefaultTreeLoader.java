/*
 * Reads one root row, found by its primary key, and every row nested under it, and passes them to
 * the consumer in document order. A tree of LoadNodes follows the table structure taken from the
 * consumer. Each node keeps one open query per table, filtered by the parent row's key, and
 * currentNode marks the walk's position. Reading a row descends into its child node and opens that
 * node's queries; when they run dry, the walk climbs back, calls finish and advances the parent's
 * cursor. Sibling tables are merged by ordering key, and prepared statements may be cached per
 * table, relation and depth.
 */
package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Key;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.naming.DuplicateNameException;
import com.torrorix.xmlfifth.naming.Generator;
import com.torrorix.xmlfifth.naming.Sink;
import com.torrorix.xmlfifth.naming.WrapperException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads an entire tree of entities.
 */
public class DefaultTreeLoader implements TreeLoader {

  /**
   * To read, we have a ResultSet on each table in
   * the tree. We traverse the tree to multiplex the
   * ResultSet's in document order.
   */
  
  private Connection connection;
  
  private DbDialect dialect;

  /**
   * Receives attachSink once, addEntity per row, finish each time the walk climbs out of a node
   * below the root, and generate at the end.
   */
  private Generator consumer;
  
  private ColumnNameSource graph;
  
  private boolean cacheStatements;
  
  /**
   * currentNode is the walk's position and is read and moved by most private methods; rootNode is
   * kept so cleanup can close the whole tree.
   */
  private LoadNode rootNode;
  private LoadNode currentNode;

  /**
   * Set by loadTree from the root primary key's type and used at every level, so each node keeps
   * and binds keys of that one kind.
   */
  private int keyType = KIND_NONE;
  private static final int KIND_NONE   = 0;
  private static final int KIND_INT    = 1;
  private static final int KIND_STRING = 2;

  /** Table name -> key name and depth -> PreparedStatement */
  private Map statementCache;
  
  /**
   * Creates a TreeLoader to read using JDBC.
   * @param connection  A database connection to use.
   * @param cacheStatements Whether to reuse prepared statements.
   */
  public DefaultTreeLoader(Connection connection, DbDialect dialect, Generator consumer, boolean cacheStatements) {
    super();
    this.connection = connection;
    this.dialect = dialect;
    this.consumer = consumer;
    this.cacheStatements = cacheStatements;
    
    if (cacheStatements) {
      statementCache = new HashMap();
    }
    
    this.graph = consumer.getStructure();
  }
  
  private void initNodes() {
    // Children are built once per node and reused for each later row. Child i belongs to tables[i]
    // and holds the tables that getColumnNames returns for it.
    if (currentNode.children == null) {
      currentNode.children = new LoadNode[currentNode.tables.length];
      for (int i = 0; i < currentNode.tables.length; i++) {
    	  Table myTable = currentNode.tables[i];
    	  LoadNode node = new LoadNode(this);
    	  node.intKeys = null;
    	  node.stringKeys = null;
    	  node.resultSets = null;
    	  node.parent = currentNode;
    	  node.index = i;
    	  node.children = null;

    	  List myChildren = graph.getColumnNames(myTable);

    	  node.tables = new Table[myChildren.size()];
    	  node.keyColumns = new Column[myChildren.size()];

    	  for (int t = 0; t < myChildren.size(); t++) {
    	    Table nextTable = (Table)myChildren.get(t);
    	    node.tables[t] = nextTable;
    	    int currentKeyPos = -1;
    	    for (Iterator columns = nextTable.getColumns().iterator(); columns.hasNext(); ) {
    	      Column column = (Column)columns.next();

    	      // The key column is the highest-priority ordering column that is required or has no
    	      // validator. Its priority must exceed -1, and ties keep the first. With priorities 0
    	      // and 2, the column with 2 is picked. A table with no match leaves a null slot,
    	      // which makes selectNextRow fall back to table order.
    	      if (column.isOrder() &&
    	         (column.getValidator() == null ||
    	         column.getValidator().isRequired()) &&
    	         column.getOrderPriority() > currentKeyPos) {
    	        
    	        currentKeyPos = column.getOrderPriority();
    	        node.keyColumns[t] = column;
    	      }
    	    }
    	  }

    	  currentNode.children[i] = node;
      }
    }
  }
  
  private void cleanup() throws SQLException {
    if (cacheStatements) {
      // Cached statements are closed first. Closing a JDBC statement closes its current result
      // set, so closeNode's later close of that ResultSet has no effect.
      for (Iterator i = statementCache.values().iterator(); i.hasNext(); ) {
        Map oneCache = (Map)i.next();
        for (Iterator j = oneCache.values().iterator(); j.hasNext(); ) {
          PreparedStatement ps = (PreparedStatement)j.next();
          ps.close();
        }
      }
      statementCache.clear();
    }
    
    closeNode(rootNode);
  }
  
  
  private Row readCurrentRow(int which) throws SQLException, WrapperException {
    Row row = new Row(currentNode.tables[which]);

    for (Iterator i = currentNode.tables[which].getColumns().iterator(); i.hasNext(); ) {
      Column column = (Column)i.next();

      Object rawValue;
      // Only NUMERIC and VARCHAR columns are read, as BigDecimal and String; SQL NULLs and columns
      // of other types are left out of the row's values.
      switch (column.getType()) {
        case Types.NUMERIC:
          rawValue = currentNode.resultSets[which].getBigDecimal(column.getName());
          if (!currentNode.resultSets[which].wasNull()) {
          	row.getValues().put(column.getName(), rawValue);
          }
          break;
        case Types.VARCHAR:
          rawValue = currentNode.resultSets[which].getString(column.getName());
          if (!currentNode.resultSets[which].wasNull()) {
            row.getValues().put(column.getName(), rawValue);
          }
          break;
      }

      // The identity value goes into this table's key slot, replacing any ordering value
      // advanceResultSet stored there, and the child node's query reads it as its parent key.
      if (column.isIdentity()) {
        switch (keyType) {
					case KIND_INT:
					  currentNode.intKeys[which] = currentNode.resultSets[which].getInt(column.getName());
						break;
					case KIND_STRING:
					  currentNode.stringKeys[which] = currentNode.resultSets[which].getString(column.getName());
						break;
				}
      }
    }  

    // The row's own cursor is not advanced here. The walk descends into this table's child node
    // and opens its queries, and processPending advances this cursor when it climbs back.
    initNodes();

    if (currentNode.children == null || currentNode.children[which] == null) {
      consumer.finish();
    } else {
      currentNode = currentNode.children[which];
      openResultSets();
    }

    return row;
  }
  
  /**
   * Assumes that currentNode.parent is bound,
   * so that we can figure out which foreign
   * key to look for.
   */
  private ForeignKey findRelation(int which) {
    // Picks the first entry of the parent table's getReferencingKeys() whose table name equals
    // this table. Returns null at the root.
    if (currentNode.parent != null) {
      for (Iterator i = currentNode.parent.tables[currentNode.index].getReferencingKeys().iterator(); i.hasNext(); ) {
        ForeignKey key = (ForeignKey)i.next();
        if (key.getTable().getName().equals(currentNode.tables[which].getName())) {
          return key;
        }
      }
    }
    
    return null;
  }
  
  private Row selectNextRow() throws SQLException, WrapperException {
    Row row = null;
    
    if (currentNode != null) {
      int minKey = -1;
      int argMin = -1;
      // The next row comes from the open table with the smallest ordering key, read with getInt,
      // and ties go to the lower index; current keys 5 and 3 pick the second table. A single table
      // without a key column switches the whole node to plain table order.
      for (int i = 0; i < currentNode.tables.length; i++) {
      	if (currentNode.keyColumns[i] == null) {
          argMin = -1;
          break;
      	}
      	if (currentNode.resultSets[i] != null) {
          int key = currentNode.resultSets[i].getInt(currentNode.keyColumns[i].getName());
          if (argMin == -1 || key < minKey) {
            minKey = key;
            argMin = i;
          }
      	}
      }
  
      if (argMin >= 0) {
      	row = readCurrentRow(argMin);
      } else {
        // No usable ordering column: take the first
        // table that still has rows.

        for (int i = 0; i < currentNode.tables.length; i++) {
          if (currentNode.resultSets[i] != null) {
            return readCurrentRow(i);
          }
        }
      }
    }
  
    return row;
  }
  
  /**
   * Advances the current ResultSet; also, if there
   * is none left, closes it.
   */
  private void advanceResultSet(int index) throws SQLException {
    // Exhausted cursors are closed and nulled, which is how selectNextRow and closeNode skip them.
    // With caching, the statements array is null, so the cached statement stays open for reuse.
    if (currentNode.resultSets[index] != null) {
      if (!currentNode.resultSets[index].next()) {
        if (currentNode.statements != null) {
        	currentNode.statements[index].close();
        }
        currentNode.resultSets[index].close();
        currentNode.resultSets[index] = null;
      } else {
      	if (currentNode.keyColumns[index] != null) {
      		switch (keyType) {
      			case KIND_INT:
      				currentNode.intKeys[index] = currentNode.resultSets[index].getInt(currentNode.keyColumns[index].getName());
      				break;
      			case KIND_STRING:
      				currentNode.stringKeys[index] = currentNode.resultSets[index].getString(currentNode.keyColumns[index].getName());
      				break;
      		}
      	}
      }
    }
  }
  
  /**
   * Statement cache key: the constraint name, or "" for the root table, followed by the depth of
   * the current node.
   */
  private String cacheKey(Key constraint) {
    // Depth counts parents, so the root is at 0: relation ORD_FK two levels down gives "ORD_FK#2",
    // and the root table gives "#0".
    int depth = 0;
    for (LoadNode node = currentNode.parent; node != null; node = node.parent) {
      depth++;
    }
    return (constraint == null ? "" : constraint.getKeyName()) + "#" + depth;
  }

  /**
   * Runs each time a node is entered, which is once per parent row. It gives the node fresh arrays
   * (the root keeps its key array) and one query per table.
   */
  private void openResultSets() throws SQLException {
    currentNode.resultSets = new ResultSet[currentNode.tables.length];
    if (!cacheStatements) {
    	currentNode.statements = new Statement[currentNode.tables.length];
    }
    
    if (currentNode.parent != null) switch (keyType) {
  	  case KIND_INT:
  		currentNode.intKeys = new int[currentNode.tables.length];
  		break;
  	  case KIND_STRING:
  		currentNode.stringKeys = new String[currentNode.tables.length];
  		break;
    }

    for (int i = 0; i < currentNode.tables.length; i++) {
      Table table = currentNode.tables[i];
      // The relation is null at the root. It is also null below the root when no referencing key
      // of the parent table names this table, and the query then gets no where clause.
      Key constraint = findRelation(i);
      
      PreparedStatement ps = null;
      if (cacheStatements) {
        Map cache = (Map)statementCache.get(table.getName());
        if (cache == null) {
          cache = new HashMap();
          statementCache.put(table.getName(), cache);
        }
        // Cache key is the constraint name, or "" for the root table, which has no relation,
        // followed by the node's depth.
        ps = (PreparedStatement)cache.get(cacheKey(constraint));
      }
      
    	StringBuffer selectList = new StringBuffer("select ");
    	if (!cacheStatements || ps == null) {
        boolean firstSelect = true;
    		for (Iterator j = table.getColumns().iterator(); j.hasNext(); ) {
    			Column column = (Column)j.next();
    			if (firstSelect) {
   	  			firstSelect = false;
   	  		} else {
   	  			selectList.append(", ");
   	  		}
   	  		selectList.append(column.getName());
   	  	}

        selectList.append(" from ").append(table.getName());
    
   	  	if (constraint != null) {
   	  	  boolean firstConstraint = true;
   	  	  selectList.append(" where ");
   	  	  // Without caching, the parent's key is written as a literal, with string keys quoted and
   	  	  // inner quotes doubled, so O'Brien becomes 'O''Brien'. With caching, a ? is written and
   	  	  // bound further down.
   	  	  constraint.appendColumns(selectList, " and ", "=" + (cacheStatements ? "?" : (keyType == KIND_INT ? String.valueOf(currentNode.parent.intKeys[currentNode.index]) : "'" + String.valueOf(currentNode.parent.stringKeys[currentNode.index]).replace("'", "''") + "'")));
   	  	} else if (currentNode.parent == null) {
   	  	  selectList.append(" where ").append(table.getPrimaryKeyColumn().getName()).append("=").append(cacheStatements ? "?" : (keyType == KIND_INT ? String.valueOf(currentNode.intKeys[0]) : "'" + currentNode.stringKeys[0].replace("'", "''") + "'"));
   	  	}
    
        Map orderingMap = new TreeMap();
   	  	for (Iterator j = table.getColumns().iterator(); j.hasNext(); ) {
   	  	  Column column = (Column)j.next();
      
      
   	  	  if (column.isOrder()) {
   	  	    // The priority is negated so the TreeMap's ascending keys put the highest priority
   	  	    // first: priorities 1 and 3 order by the column with 3, then the one with 1. Equal
   	  	    // priorities share a key, so only the later column stays.
   	  	    orderingMap.put(new Integer(-column.getOrderPriority()), column);
   	  	  }
   	  	}
        
        boolean firstColumn = true;
        for (Iterator j = orderingMap.keySet().iterator(); j.hasNext(); ) {
          Column column = (Column)orderingMap.get(j.next());
          if (firstColumn) {
            firstColumn = false;
            selectList.append(" order by ");
          } else {
            selectList.append(", ");
          }
          selectList.append(column.getName());
        }

        if (cacheStatements) {
          ps = connection.prepareStatement(selectList.toString());
          ((Map)statementCache.get(table.getName())).put(cacheKey(constraint), ps);
        } else {
          // Without caching, each entry opens a fresh Statement per table, closed by
          // advanceResultSet when its rows run out or by closeNode.
          currentNode.statements[i] = connection.createStatement();
        }
    	}
    	
    	// Binds the single parameter from the same key the literal form would use; below the root,
    	// that is the parent's key for the table this node hangs under.
    	if (cacheStatements) {
    		if (constraint != null) {
    			switch (keyType) {
    				case KIND_INT:
    					ps.setInt(1, currentNode.parent.intKeys[currentNode.index]);
    					break;
    				case KIND_STRING:
    					ps.setString(1, currentNode.parent.stringKeys[currentNode.index]);
    					break;
    			}
    		} else if (currentNode.parent == null) {
    			if (keyType == KIND_INT) {
    				ps.setInt(1, currentNode.intKeys[0]);
    			} else {
    				ps.setString(1, currentNode.stringKeys[0]);
    			}
    		}
        	currentNode.resultSets[i] = ps.executeQuery();
    	} else {
  		currentNode.resultSets[i] = currentNode.statements[i].executeQuery(selectList.toString());
    	}
    	// Moves to the first row; an empty result is closed at once, leaving a null slot.
    	advanceResultSet(i);
    }
  }
  
  private boolean processPending() throws SQLException, WrapperException, DuplicateNameException {
    Row row = null;
    
    // We traverse down/up the tree; if, for instance,
    // we are at the end of Order Details, we move up to
    // Orders and then down to Order Details again.
    
    while (currentNode != null) {
      // A row is emitted after readCurrentRow has already moved into its child node, so its nested
      // rows follow it. With no rows left, the walk climbs a level, calls finish and advances the
      // parent table's cursor past the row just expanded.
      row = selectNextRow();
      if (row != null) {
        consumer.addEntity(row);
      } else {
        // move up
        int index = currentNode.index;
        currentNode = currentNode.parent;
        
        if (currentNode != null) {
          consumer.finish();
          advanceResultSet(index);
        }
      }
    }
  
    if (row != null) {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Closes, depth first, whatever is still open, which after a failure may be at any level; after
   * a complete walk, the result set slots are already null.
   */
  private void closeNode(LoadNode node) throws SQLException {
  	if (node.children != null) {
  		for (int i = 0; i < node.children.length; i++) {
  			closeNode(node.children[i]);
  		}
  	}
  
  	if (node.resultSets != null) {
  		for (int i = 0; i < node.resultSets.length; i++) {
  			if (node.resultSets[i] != null) {
  				node.resultSets[i].close();
  			}
  		}
  	}

  	if (node.statements != null) {
  	  for (int i = 0; i < node.statements.length; i++) {
  	  	if (node.statements[i] != null) {
  	  	  node.statements[i].close();
  	  	}
  	  }
  	}
  }

  /**
   * Synchronized because the walk keeps its state in fields. A NUMERIC root key must arrive as an
   * Integer, a VARCHAR key is taken through toString, and any other key type is rejected before a
   * query runs.
   */
  public synchronized void loadTree(Sink document, Table table, Object keyValue) throws SQLException, WrapperException, DuplicateNameException {
    try {
      rootNode = new LoadNode(this);

      rootNode.tables = new Table[] { table };
      rootNode.keyColumns = new Column[1];
    	switch (table.getPrimaryKeyColumn().getType()) {
    	  case Types.NUMERIC:
    		keyType = KIND_INT;
    		rootNode.intKeys = new int[] { ((Integer)keyValue).intValue() };
    		break;
    	  case Types.VARCHAR:
    	    keyType = KIND_STRING;
    	    rootNode.stringKeys = new String[] { keyValue.toString() };
    		break;
    	  default:
    	  	throw new DuplicateNameException(
  	  			"The PK column of the root table has an unknown type: " +
  	  			table.getPrimaryKeyColumn().getType());
    	}
      rootNode.resultSets = null;
      rootNode.children = null;
      rootNode.parent = null;
      rootNode.index = -1;
    	
      currentNode = rootNode;
      openResultSets();

      consumer.attachSink(document);

      while (processPending())
  		;
    
      consumer.generate();
      
    } finally {
      // Runs on success and on failure, so cached statements and any open cursors are closed
      // either way.
      cleanup();
    }
  }
}
