package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.debug.DebugFlags;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.events.LevelMessageEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Issues a commit after a fixed number of statements.
 */
public class CommitBatchStatement extends BatchStatement {
  
  /**
   * commitFrequency counts statements across all tables, not per table.
   */
  public CommitBatchStatement(Connection connection, DbDialect dialect, int batch, int commitFrequency, Component progressMonitor)  {
    super(connection, dialect, batch, progressMonitor);
    setCommitSize(commitFrequency);
  }

  private int commitSize;
  
  private int pendingRows = 0;
  
  protected void executeStatement(PreparedStatement ps, Table table) throws SQLException {
    super.executeStatement(ps, table);
    // Compares the count after the increment. With a commit size of 2, commits happen on the 2nd,
    // 4th and 6th statement. The commit itself runs no executeBatch.
    if (++pendingRows >= getCommitSize()) {
      if (getProgressMonitor() != null) {
        getProgressMonitor().handle(new LevelMessageEvent("Commit", DebugFlags.RDB_INSERT));
      }
      getConnection().commit();
      pendingRows = 0;
    }
  }

  protected int getCommitSize() {
    return commitSize;
  }

  private void setCommitSize(int commitSize) {
    this.commitSize = commitSize;
  }
}
