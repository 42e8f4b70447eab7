/*
 * Action adding one Column to the table named by tableName, with type code 2.
 */
package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfourth.util.MessageFormatter;

public class AddColumnAction implements Action {
  private String tableName;
  private Column column;
  public AddColumnAction(String _tableName, Column _column) {
    this.tableName = _tableName;
    this.column = _column;
  }

  public String getName() {
    MessageFormatter messageFormatter = new MessageFormatter(SnpResRDB.getResourceString("ActionDescAddColumn"));
    // The pattern gets one argument that joins table and column with a dot, so table ORDERS and
    // column ID give ORDERS.ID. String.valueOf turns a null table name into the text null.
    return messageFormatter.format(new StringBuffer(String.valueOf(this.tableName)).append(".").append(this.column.getName()).toString());
  }

  public Column getColumn() {
    return this.column;
  }

  public String getTableName() {
    return this.tableName;
  }

  public int getType() {
    return 2;
  }

}
