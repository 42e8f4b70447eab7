package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.naming.DuplicateNameException;
import com.torrorix.xmlfifth.naming.Sink;
import com.torrorix.xmlfifth.naming.WrapperException;
import java.sql.SQLException;

/**
 * A <code>TreeLoader</code> reads an entire table, including all
 * related tables via foreign keys. For instance
 * if you read an Orders table, rows for all
 * Order Details will be read.
 */
public interface TreeLoader {
  /**
   * Reads all rows in a table, including children via
   * foreign keys. Output goes to the given sink.
   */
  public void loadTree(Sink document, Table table, Object keyValue) throws SQLException,
    WrapperException,
    DuplicateNameException;
}
