/*
 * Writes the row of the model's single root table to a SchemaListener. rootValue takes the root
 * named by handler.getRoot() and the first value values.fetchValues returns for it. writeRow hands
 * that value and the root element to loader.write. If anything fails, handler.start() runs before
 * the exception propagates.
 */
package com.torrorix.jdbc.driver.xml.parse;

import com.torrorix.jdbc.driver.xml.metadata.MetadataHandler;
import com.torrorix.xmlfifth.cursor.QueryExecutor2;
import com.torrorix.xmlfifth.cursor.SingleValueProvider;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.schema.SchemaException;
import com.torrorix.xmlfifth.schema.SchemaListener;
import com.torrorix.xmlfifth.schema.WrapperException;

import java.sql.SQLException;

/**
 * Writes the rows of the tables, from the row of the root table down, to a listener.
 */
public class RowUpdater
{
  private QueryExecutor2 loader;
  private MetadataHandler handler;
  private SingleValueProvider values;

  public RowUpdater(QueryExecutor2 loader, MetadataHandler handler, SingleValueProvider values)
  {
    this.loader = loader;
    this.handler = handler;
    this.values = values;
  }

  // only a model with exactly one root table can be written
  private Object rootValue() throws SQLException
  {
    Platform model = handler.getRoot();
    if (model.getSelectedNames().length == 1)
      return values.fetchValues(model.getElement(model.getSelectedNames()[0]))[0];
    throw new SQLException("There are several root tables and the unload is not supported in this case");
  }

  public void writeRow(SchemaListener listener) throws SQLException, WrapperException, SchemaException
  {
    // The flag is set only after write returns. So start() runs on any failure, including
    // unchecked exceptions, but never on success, and the exception is not swallowed.
    boolean ok = false;
    try {
      Object value = rootValue();
      Platform model = handler.getRoot();
      this.loader.write(listener, model.getElement(model.getSelectedNames()[0]), value);
      ok = true;
    } finally {
      if (!ok)
        this.handler.start();
    }
  }
}
