package com.torrorix.xmlfifth.e.a.a.a.a.keys;

import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfifth.action.ActionException;
import com.torrorix.xmlfifth.action.ActionHandler;
import com.torrorix.xmlfifth.action.ActionResult;
import com.torrorix.xmlfifth.action.ActionValidator;
import com.torrorix.xmlfifth.e.a.a.actions.ConstraintAction2;
import com.torrorix.xmlfifth.model.error.InvalidException;

/**
 * Removes, rather than adds, the key named by the action's key name from the shared registry.
 * It only acts on ConstraintAction2.
 */
public class CreateKeyHandler implements ActionHandler {
  private KeyRegistry registry;
  public CreateKeyHandler(KeyRegistry _registry) {
    this.registry = _registry;
  }
  /**
   * True if action is {@link ConstraintAction2}.
   */
  public boolean accepts(Model _model, Action _action) {
    return _action instanceof ConstraintAction2;
  }

  public ActionResult[] execute(Model _model, Action _action)
      throws ActionException, IllegalArgumentException {
		// Validation runs before the registry is touched.
		ActionValidator.validate(this, _model, _action);
    if (_action instanceof ConstraintAction2) {
      ConstraintAction2 action0 = (ConstraintAction2)_action;
      try {
        // A name the registry does not hold raises InvalidException, which is rethrown wrapped in
        // ActionException.
        this.registry.remove(action0.getKeyName());
      } catch (InvalidException e) {
        throw new ActionException(e);
      }
    }
    // Always returns an empty array, never null.
    return new ActionResult[0];
  }

}
