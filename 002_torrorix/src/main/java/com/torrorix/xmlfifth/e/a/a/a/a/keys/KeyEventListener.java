/*
 * Keeps the KeyRegistry in step with table events whose payload is a Table. When keys are
 * registered, each constraint is converted with KeyConverter; when they are unregistered, each is
 * removed by key name. Any other event kind or payload is ignored.
 */
package com.torrorix.xmlfifth.e.a.a.a.a.keys;

import com.torrorix.xmlfifth.model.Key;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.TableEvent;
import com.torrorix.xmlfifth.model.TableEventListener;
import com.torrorix.xmlfifth.model.error.InvalidException;
import com.torrorix.xmlfifth.model.error.NotFoundException;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;

import java.util.Iterator;

public class KeyEventListener implements TableEventListener {
  private KeyRegistry registry;
  public KeyEventListener(KeyRegistry _registry) {
    this.registry = _registry;
  }

  public void onEvent(TableEvent _event) {
    // kind 3 registers the keys of the table, kind 2 unregisters them
    if ((_event.getKind() == 3 || _event.getKind() == 2) &&
        _event.getPayload() instanceof Table) {
      Table table = (Table) _event.getPayload();
      for (Iterator iter= table.getConstraints().iterator(); iter.hasNext();) {
        Key key = (Key) iter.next();
        if (_event.getKind() ==  3) {
          try {
            this.registry.add(KeyConverter.toKeySpec(key));
          } catch (NotFoundException e) {
            // onEvent declares no checked exceptions, so a duplicate name here, or a missing name
            // on removal, is wrapped in a NestedRuntimeException that aborts the loop with earlier
            // keys already changed.
            throw new NestedRuntimeException(e);
          }
        }
        else
          if (_event.getKind() ==  2) {
            try {
              this.registry.remove(key.getKeyName());
            } catch (InvalidException e) {
              throw new NestedRuntimeException(e);
            }

          }
      } // for iter
    }
  }

}
