package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.xmlfifth.model.Key;
import com.torrorix.xmlfifth.action.Action;

/**
 * Base for constraint actions. getTableName returns the table name given at construction, which
 * subclasses format after the key name.
 */
public abstract class ConstraintAction implements Action {
  private Key constraint;
  private String name;
  public ConstraintAction(Key _constraint, String _name) {
    this.constraint = _constraint;
    this.name = _name;
  }

  public Key getConstraint() {
    return constraint;
  }

  public String getTableName() {
    return name;
  }

  public abstract String getName();

  public abstract int getType();
  
}
