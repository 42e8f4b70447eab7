package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.model.Table;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Extracts rows from JDBC ResultSet; closes its Statement
 * once done.
 */
public class StatementRowCursor extends ResultSetRowCursor {
  public StatementRowCursor(Table table, ResultSet result, Statement statement) {
    super(table, result);
    setStatement(statement);
  }
  
  private Statement statement;

  protected Statement getStatement() {
    return statement;
  }

  private void setStatement(Statement statement) {
    this.statement = statement;
  }
  
  /**
   * Also runs when the last row has been read, because fetchRow calls close. The result set is
   * closed before its statement. Closing an already closed Statement has no effect in JDBC.
   */
  public synchronized void close() throws SQLException {
    super.close();
    if (getStatement() != null) {
      getStatement().close();
    }
  }

}
