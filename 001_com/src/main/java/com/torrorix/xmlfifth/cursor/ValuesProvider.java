/*
 * Single-method contract that returns the values available for a ComponentTree.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.ComponentTree;

import java.sql.SQLException;

public interface ValuesProvider
{
  public Object[] fetchValues(ComponentTree t) throws SQLException;
}
