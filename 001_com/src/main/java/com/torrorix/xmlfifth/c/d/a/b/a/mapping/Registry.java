/*
 * Holds descriptors in a HashMap keyed by descriptor key, with at most one entry per key. Adding
 * an existing key throws ReservedException, and removing an absent one throws NotFoundException.
 */
package com.torrorix.xmlfifth.c.d.a.b.a.mapping;

import com.torrorix.xmlfifth.schema.error.NotFoundException;
import com.torrorix.xmlfifth.schema.error.ReservedException;
import com.torrorix.xmlseventh.collections.CollectionFilters;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Registry {
    private Map entries = new HashMap();

    public void add(Descriptor descriptor) throws ReservedException {
        if (entries.containsKey(descriptor.getKey())) {
            throw new ReservedException(descriptor.getKey());
        } else {
            entries.put(descriptor.getKey(), descriptor);
        }
    }

    public void remove(Descriptor descriptor) throws NotFoundException {
        // Removes by key, not by identity, so any descriptor with the same key removes the stored
        // one.
        removeByName(descriptor.getKey());
    }

    public void removeByName(String name) throws NotFoundException {
        if (entries.remove(name) == null) {
            throw new NotFoundException(name);
        }
    }

    @SuppressWarnings("unchecked")
    public Collection values() {
        // Returns a read-only view, so callers see later adds and removes but cannot change
        // entries through it.
        return Collections.unmodifiableCollection(entries.values());
    }

    @SuppressWarnings("unchecked")
    public Collection findByType(@SuppressWarnings("rawtypes") Class type) {
        // findByType and findByKind differ only in the predicate built from the class.
        return CollectionFilters.filter(entries.values(), new ExactClassPredicate(type));
    }

    @SuppressWarnings("unchecked")
    public Collection findByKind(@SuppressWarnings("rawtypes") Class type) {
        return CollectionFilters.filter(entries.values(), new AssignableClassPredicate(type));
    }
}
