/*
 * Action adding a whole Table, with type code 1. KeyChangeHandler reacts to it by registering each
 * of the table's constraints.
 */
package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfourth.util.MessageFormatter;

public class AddTableAction implements Action {
  private Table table;
  public AddTableAction(Table _table) {
    this.table = _table;
  }

  public String getName() {
    MessageFormatter frmt = new MessageFormatter(SnpResRDB.getResourceString("ActionDescAddTable"));
    // The pattern gets the table name as its single argument.
    return  frmt.format(this.table.getName());
  }

  public Table getTable() {
    return this.table;
  }

	public int getType() {
		return 1;
	}

}
