package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfourth.util.MessageFormatter;

public class TransferDataColumnsAction implements Action {
  private String tableName;
  private String sourceColumn;
  private String targetColumn;
  public TransferDataColumnsAction(String _tableName, String _sourceColumn, String _targetColumn) {
    this.tableName = _tableName;
    this.sourceColumn = _sourceColumn;
    this.targetColumn = _targetColumn;
  }

  public String getSourceColumn() {
    return this.sourceColumn;
  }

  public String getTableName() {
    return this.tableName;
  }

  public String getName() {
    MessageFormatter messageFormatter = new MessageFormatter(SnpResRDB.getResourceString("ActionDescTransferDataCols"));
    // The first argument joins the table name and the source column name with a dot, for example "TAB.COL".
    // The second is the target column.
    return messageFormatter.format(new Object[] {new StringBuffer(String.valueOf(this.tableName)).append(".").append(this.sourceColumn).toString(), this.targetColumn });
  }

  public String getTargetColumn() {
    return this.targetColumn;
  }

  public int getType() {
    return 18;
  }

}
