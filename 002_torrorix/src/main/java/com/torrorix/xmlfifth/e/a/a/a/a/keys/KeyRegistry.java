/*
 * Map of KeySpecs keyed by key name, which the key handlers and the listener update as tables and
 * keys come and go.
 */
package com.torrorix.xmlfifth.e.a.a.a.a.keys;

import com.torrorix.xmlfifth.model.error.InvalidException;
import com.torrorix.xmlfifth.model.error.NotFoundException;
import com.torrorix.xmlseventh.util.collection.FilterUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps a registry of the keys of the model, indexed by key name.
 *
 */
public class KeyRegistry {
  private Map keys;
  public KeyRegistry() {
    this.keys = new HashMap();
  }

  /**
   * Names are unique: a spec whose name is already present is refused with NotFoundException, and
   * the first spec stays.
   */
  public void add(KeySpec spec) throws NotFoundException {
    if (!this.keys.containsKey(spec.getKeyName()))
      this.keys.put(spec.getKeyName(), spec);
    else
      throw new NotFoundException(spec.getKeyName());
  }

  public void removeSpec(KeySpec spec) throws InvalidException {
    this.remove(spec.getKeyName());
  }

  /**
   * Removing a name that is not present throws InvalidException and changes nothing.
   */
  public void remove(String keyName) throws InvalidException {
    Object obj = this.keys.remove(keyName);
    if (obj == null)
      throw new InvalidException(keyName);
  }

  public Collection getAll() {
    // Read-only live view of the values, so adds and removes made later show through it.
    return Collections.unmodifiableCollection(this.keys.values());
  }

  public Collection findByClass(Class cls) {
    return FilterUtils.filter(this.keys.values(), new ClassEqualsMatcher(cls));
  }

  /**
   * Keeps a spec when its actionClass is cls or any subtype of it, collected into a new ArrayList.
   */
  public Collection findByType(Class cls) {
    Collection result = new ArrayList();
    for (Iterator it = this.keys.values().iterator(); it.hasNext();) {
      KeySpec spec = (KeySpec) it.next();
      if (cls.isAssignableFrom(spec.getActionClass()))
        result.add(spec);
    }
    return result;
  }

}
