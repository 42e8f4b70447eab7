package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfourth.util.MessageFormatter;

public class TransferDataColumnsAction implements Action {
  private String sourceTable;
  private String targetTable;
  private String filter;
  public TransferDataColumnsAction(String _sourceTable, String _targetTable, String _filter) {
    this.sourceTable = _sourceTable;
    this.targetTable = _targetTable;
    this.filter = _filter;
  }

  public String getTargetTable() {
    return this.targetTable;
  }

  public String getSourceTable() {
    return this.sourceTable;
  }

  public String getName() {
    MessageFormatter messageFormatter = new MessageFormatter(SnpResRDB.getResourceString("ActionDescTransferDataCols"));
    // The first argument joins source and target table names with a dot, for example "SRC.TGT".
    // The second is the filter.
    return messageFormatter.format(new Object[] {new StringBuffer(String.valueOf(this.sourceTable)).append(".").append(this.targetTable).toString(), this.filter });
  }

  public String getFilter() {
    return this.filter;
  }

  public int getType() {
    return 18;
  }

}
