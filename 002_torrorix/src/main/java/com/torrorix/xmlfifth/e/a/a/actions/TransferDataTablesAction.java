/*
 * Action moving data from a source Table to a target Table, with type code 19. Unlike the column
 * transfer, it holds Table objects rather than names.
 */
package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfourth.util.MessageFormatter;

public class TransferDataTablesAction implements Action {
  private Table sourceTable;
  private Table targetTable;
  public TransferDataTablesAction(Table _sourceTable, Table _targetTable) {
    this.sourceTable = _sourceTable;
    this.targetTable = _targetTable;
  }

  public String getName() {
    MessageFormatter messageFormatter = new MessageFormatter(SnpResRDB.getResourceString("ActionDescTransferDataTables"));
    // The source table's name is the first pattern argument and the target's is the second, so
    // both tables must be non-null for getName.
    return messageFormatter.format(new Object[] { this.sourceTable.getName(),  this.targetTable.getName() });
  }

  public int getType() {
    return 19;
  }

  public Table getTargetTable() {
    return this.targetTable;
  }

  public Table getSourceTable() {
    return this.sourceTable;
  }

}
