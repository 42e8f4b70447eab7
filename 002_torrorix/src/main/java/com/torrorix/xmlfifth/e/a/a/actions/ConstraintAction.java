package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.xmlfifth.model.Key;
import com.torrorix.xmlfifth.action.Action;

/**
 * Base for constraint actions. getTableName returns the table name given at construction, which
 * subclasses format after the key name.
 */
public abstract class ConstraintAction implements Action {
  private Key constraint;
  private String tableName;
  public ConstraintAction(Key _constraint, String _tableName) {
    this.constraint = _constraint;
    this.tableName = _tableName;
  }

  public Key getConstraint() {
    return constraint;
  }

  public String getTableName() {
    return tableName;
  }

  public abstract String getName();

  public abstract int getType();
  
}
