/*
 * Writes the database content back out as a tree. It requires exactly one root table, takes the
 * first of that table's distinct values, and hands the table and value to the tree loader, which
 * writes into the given sink.
 */
package com.torrorix.jdbc.driver.xml.transfer;

import com.torrorix.jdbc.driver.xml.rdb.RdbModelHandler;
import com.torrorix.xmlfifth.ddl.DistinctValues;
import com.torrorix.xmlfifth.ddl.TreeLoader;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.naming.DuplicateNameException;
import com.torrorix.xmlfifth.naming.WrapperException;
import com.torrorix.jdbc.driver.xml.a.exceptions.SchemaException;
import com.torrorix.xmlfifth.naming.Sink;

import java.sql.SQLException;

public class Unloader
{
  private DistinctValues mUnloadModel;
  private TreeLoader mLoader;
  private RdbModelHandler mConnection;

  public Unloader(TreeLoader loader , RdbModelHandler connection , DistinctValues unloadModel)
  {
      super();
      mLoader = loader;
      mConnection = connection;
      mUnloadModel = unloadModel;
  }

  private Object rootValue() throws SQLException
  {
    Model model = mConnection.getSchema();
    if (model.getRootTables().length == 1) {
      // Only the first distinct value of the root table is passed on to the loader.
      return this.mUnloadModel.distinctValues(model.getTable(model.getRootTables()[0]))[0];
    }
    throw new SQLException("There are several root tables and the unload is not supported in this case");
  }

  public void unload(Sink retour)
   throws SQLException, SchemaException, WrapperException, DuplicateNameException
  {boolean ok = false;
    try {
      // rootValue() runs first, so the root table count is checked before the root table lookup.
      Object value = rootValue();
      this.mLoader.loadTree(retour , mConnection.getSchema().getTable(mConnection.getSchema().getRootTables()[0]) , value);
      ok = true;
    } finally {
      // On any failure the connection is validated before the exception continues upward; on
      // success it is left as is.
      if (!ok)
        this.mConnection.validate();
    }
  }
}
