/*
 * Action changing attributes of one column in a named table, with type code 8. It carries the
 * column before and after the change together with the ColAttrDifference describing it.
 */
package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfifth.difference.ColAttrDifference;
import com.torrorix.xmlfourth.util.MessageFormatter;

public class ChangeColumnAttrAction implements Action {
  private String tableName;
  private Column oldColumn;
  private Column newColumn;
  /**
   * The ColAttrDifference given at construction, exposed through getKeySpec.
   */
  private ColAttrDifference keySpec;
  public ChangeColumnAttrAction(String _tableName, Column _oldColumn, Column _newColumn, ColAttrDifference _keySpec) {
    this.tableName = _tableName;
    this.oldColumn = _oldColumn;
    this.newColumn = _newColumn;
    this.keySpec = _keySpec;
  }

  public String getName() {
    MessageFormatter messageFormatter = new MessageFormatter(SnpResRDB.getResourceString("ActionDescChangeColumnAttr"));
    // The display text uses the old column's name, joined to the table name with a dot.
    return messageFormatter.format(new StringBuffer(String.valueOf(this.tableName)).append(".").append(this.oldColumn.getName()).toString());
  }

  public Column getOldColumn() {
    return this.oldColumn;
  }

  public String getTableName() {
    return this.tableName;  
  }

  public Column getNewColumn() {
    return this.newColumn;
  }

  public int getType() {
    return 8;
  }

  public ColAttrDifference getKeySpec() { return this.keySpec; }
  
}
