/*
 * Defers each statement into its JDBC batch and runs executeBatch for a table once that table's
 * counter passes the batch size. Each table gets a slot in pendingCounts on first use, and
 * tableIndexes records which slot. commit runs the batch of every table with a nonzero counter,
 * resets both structures and then calls the superclass commit.
 */
package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.debug.DebugFlags;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.events.LevelMessageEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Invokes executeBatch() on a PreparedStatement after each
 * fixed number of executions.
 */
public class BatchStatement extends PreparedRowWriter {
  
  public BatchStatement(Connection connection, DbDialect dialect, int batch, Component progressMonitor)  {
    super(connection, dialect, progressMonitor);
    setBatchSize(batch);
  }
  
  private int batchSize;
  
  // Table -> Integer
  private Map tableIndexes = new HashMap();
  private int [] pendingCounts = new int [0];
  
  protected void registerTable(Table table) {
    // The new slot is the current array length, so tables are numbered 0, 1, 2 in the order first
    // seen, and the copy keeps the earlier counters.
    tableIndexes.put(table, new Integer(pendingCounts.length));
    int [] oldCounts = pendingCounts;
    pendingCounts = new int [pendingCounts.length + 1];
    System.arraycopy(oldCounts, 0, pendingCounts, 0, oldCounts.length);
    pendingCounts[pendingCounts.length - 1] = 0;
  }
  
  protected void executeStatement(PreparedStatement ps, Table table) throws SQLException {
    if (!tableIndexes.containsKey(table)) {
      registerTable(table);
    }
    int index = ((Integer)tableIndexes.get(table)).intValue();
    
    if (getProgressMonitor() != null) {
      getProgressMonitor().handle(new LevelMessageEvent("Adding Prepared Statement to batch for table " + table.getName(), DebugFlags.RDB_INSERT));
    }
    
    ps.addBatch();
    // The test uses the value before the increment. With a batch size of 3, the first executeBatch
    // comes on a table's 4th addBatch. Because the counter then restarts at 1, each later one
    // comes on every 3rd addBatch.
    if (pendingCounts[index]++ >= getBatchSize()) {
      if (getProgressMonitor() != null) {
        getProgressMonitor().handle(new LevelMessageEvent("Executing batch for table " + table.getName(), DebugFlags.RDB_INSERT));
      }
      
      ps.executeBatch();
      pendingCounts[index] = 1;
    }
  }

  protected Map getTableIndexes() {
    return tableIndexes;
  }

  protected int getBatchSize() {
    return batchSize;
  }
  
  /**
   * Flushes pending batches.
   */
  public void commit() throws SQLException{
    for (Iterator i = getTableIndexes().keySet().iterator(); i.hasNext(); ) {
      Table table = (Table)i.next();
      if (pendingCounts[((Integer)getTableIndexes().get(table)).intValue()] > 0) {
        PreparedStatement ps = (PreparedStatement)getStatements().get(table);
        if (getProgressMonitor() != null) {
          getProgressMonitor().handle(new LevelMessageEvent("Executing batch for ps " + ps.toString(), DebugFlags.RDB_INSERT));
        }
        ps.executeBatch();
      }
    }
    
    // After this, the next statement for any table registers that table afresh with a counter of
    // 0.
    getTableIndexes().clear();
    pendingCounts = new int[0];
    super.commit();
  }

  private void setTableIndexes(Map tableIndexes) {
    this.tableIndexes = tableIndexes;
  }

  private void setBatchSize(int batchSize) {
    this.batchSize = batchSize;
  }
}
