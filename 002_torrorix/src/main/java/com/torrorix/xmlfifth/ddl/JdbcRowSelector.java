/*
 * Reads rows with select * queries and returns them as cursors that own their JDBC statements.
 * Child and parent lookups share one helper, which matches a column list against values taken from
 * another row and binds them as parameters; selectRows takes caller-supplied where and order text
 * instead. open and close do nothing, and the connection is not closed here.
 */
package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.Column;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Extracts rows from a database using JDBC.
 */
public class JdbcRowSelector implements RowSelector {

  private Connection connection;
  
  public JdbcRowSelector(Connection connection) {
    setConnection(connection);
  }

  
  public void open() throws SQLException {
  }

  public RowCursor selectChildren(Row parent, ForeignKey constraint, String additionalWhere, String orderBy) throws SQLException {
  	Table childTable = constraint.getTable();
  
  	return selectByColumns(childTable, constraint.getColumns(), parent, constraint.getPKColumns(), additionalWhere, orderBy);
  }

  /**
   * columns[i] is matched with the value of sourceColumns[i] in source, so the arrays must pair up
   * by position: columns {ORDER_ID} with sourceColumns {ID} give "select * from T where
   * (ORDER_ID=?)", bound to the source's ID.
   */
  private RowCursor selectByColumns(Table table, Column[] columns, Row source, Column[] sourceColumns, String additionalWhere, String orderBy) throws SQLException {
  	StringBuffer sqlString = new StringBuffer("select * from ");
  	sqlString.append(table.getName()).append(" where (");
  	for (int i = 0; i < columns.length; i++) {
  		if (i > 0) {
  			sqlString.append(" AND ");
  		}
  		sqlString.append(columns[i].getName()).append("=?");
  	}
  	sqlString.append(")");
  	// Both extra clauses are appended as given.
  	if (additionalWhere != null) {
  		sqlString.append(" AND ").append(additionalWhere);
  	}
  	if (orderBy != null) {
  		sqlString.append(" order by ").append(orderBy);
  	}
  	// If binding or the query fails, the statement is closed here; otherwise the returned cursor
  	// owns it.
  	PreparedStatement ps = getConnection().prepareStatement(sqlString.toString());
  	try {
  	for (int i = 0; i < sourceColumns.length; i++) {
  		Object value = source.getValues().get(sourceColumns[i].getName());
  		if (value == null) {
  			ps.setNull(i + 1, sourceColumns[i].getType());
  		} else {
  			ps.setObject(i + 1, value);
  		}
  	}
  	ResultSet result = ps.executeQuery();
  	return new StatementRowCursor(table, result, ps);
  	} catch (SQLException e) {
  		ps.close();
  		throw e;
  	}
  }

  public RowCursor selectRows(Table table, String whereText, String orderBy) throws SQLException {
  
    Statement statement = getConnection().createStatement();
  	StringBuffer sqlString = new StringBuffer("select * from ");
  	sqlString.append(table.getName());
  	if (whereText != null) {
  		sqlString.append(" where ").append(whereText);
  	}
  	if (orderBy != null) {
  		sqlString.append(" order by ").append(orderBy);
  	}
  	ResultSet result;
  	try {
  		result = statement.executeQuery(sqlString.toString());
  	} catch (SQLException e) {
  		statement.close();
  		throw e;
  	}
  	return new StatementRowCursor(table, result, statement);
  }

  /**
   * Returns the one matching row, or null when none matches, since next on an empty cursor gives
   * null. A second row raises SQLException, and the cursor is closed either way.
   */
  public Row findParent(Row child, ForeignKey constraint) throws SQLException {
    Table parentTable = constraint.getPKTable();
  
    RowCursor existing = selectByColumns(parentTable, constraint.getPKColumns(), child, constraint.getColumns(), null, null);
    Row parent;
    try {
    parent = existing.next();
    if (existing.hasNext()) {
      throw new SQLException("Strange: a PK has multiple lines");
    }
    } finally {
      existing.close();
    }
    
    return parent;
  }

  public void close() throws SQLException {
  }
  
  protected Connection getConnection() {
    return connection;
  }

  private void setConnection(Connection connection) {
    this.connection = connection;
  }

}
