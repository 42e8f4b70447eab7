/*
 * Keeps the KeyRegistry in step with table-level actions. When a table is added, each of its
 * constraints is converted to a KeySpec and registered. When a table is dropped, every registered
 * spec whose detail equals the name the drop action returns is removed. execute runs
 * ActionValidator first, then branches on the action class, and always returns an empty result
 * array when it does not throw.
 */
package com.torrorix.xmlfifth.e.a.a.a.a.keys;

import com.torrorix.xmlfifth.model.Key;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfifth.action.ActionException;
import com.torrorix.xmlfifth.action.ActionHandler;
import com.torrorix.xmlfifth.action.ActionResult;
import com.torrorix.xmlfifth.action.ActionValidator;
import com.torrorix.xmlfifth.e.a.a.actions.AddTableAction;
import com.torrorix.xmlfifth.e.a.a.actions.DropTableAction;
import com.torrorix.xmlfifth.model.error.InvalidException;
import com.torrorix.xmlfifth.model.error.NotFoundException;
import com.torrorix.xmlseventh.util.collection.FilterUtils;

import java.util.Collection;
import java.util.Iterator;

public class KeyChangeHandler implements ActionHandler {
  private KeyRegistry registry;
  public KeyChangeHandler(KeyRegistry _registry) {
    this.registry = _registry;
  }
  /**
   * True if action is {@link AddTableAction} or
   * {@link DropTableAction}.
   */
  public boolean accepts(Model _model, Action _action) {
    boolean ok = _action instanceof AddTableAction ||
                 _action instanceof DropTableAction;
    return ok;
  }

  public ActionResult[] execute(Model model, Action _action)
      throws ActionException, IllegalArgumentException {
		ActionValidator.validate(this, model, _action);
    if (_action instanceof AddTableAction) {
      Table table = ((AddTableAction)_action).getTable();
      // Each constraint is cast to Key. A name already registered makes add throw
      // NotFoundException, which becomes an ActionException and ends the loop, while keys
      // registered earlier in the loop stay in place.
      for (Iterator iter= table.getConstraints().iterator(); iter.hasNext();) {
        Key key = (Key)iter.next();
        try {
          this.registry.add(KeyConverter.toKeySpec(key));
        } catch (NotFoundException e1) {
          // duplicated key name
          throw new ActionException(new StringBuffer("Key already exists: ")
            .append(e1.getMessage())
            .toString());
        }
      } // for iter
    } // if _action
    else
      if (_action instanceof DropTableAction) {
        DropTableAction action0 = (DropTableAction) _action;
        // A spec matches when its detail, the table name written by KeyConverter, equals the
        // string the drop action gives.
        Collection keys = FilterUtils.filter(registry.getAll(), new KeyNameMatcher(this, action0.getTable()));
        for (Iterator iter= keys.iterator(); iter.hasNext();) {
          KeySpec spec = (KeySpec) iter.next();
          try {
            // remove throws InvalidException for a name not in the registry. That becomes an
            // ActionException and stops the loop, so later matching keys stay registered.
            registry.remove(spec.getKeyName());
          } catch (InvalidException e1) {
            // key name vanished from registry
            throw new ActionException(new StringBuffer("Key was not found: ")
              .append(e1.getMessage())
              .toString());
          }
        } // for iter
      } // else if _action
    return new ActionResult[0];
  }

}
