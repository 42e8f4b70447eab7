package com.torrorix.xmlseventh.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Lazily creates missing objects upon demand and adds them into the Map.
 * Objects are stored in a synchronized {@link HashMap}, or in a
 * {@link WeakHashMap} if weak references are requested.
 * @see java.util.WeakHashMap
 */
public abstract class LazyMap implements Serializable, Map {

	private static final Object NULL_VALUE = new Object();

	private Map map;

	/**
	 * Creates a new map of objects that will be created if not found in the map.
	 * The elements are held with strong references.
	 */
	public LazyMap() {
		this(false);
	}

	/**
	 * Creates a new map of objects that will be created if not found in the map.
	 * @param weak true if elements should use a weak reference
	 */
    public LazyMap(boolean weak) {
        map = weak ? new WeakHashMap() : (Map) new HashMap();
        map = Collections.synchronizedMap(map);
    }

	/**
	 * Creates a new map of objects that will be created if not found in the map.
	 * @param weak true if elements should use a weak reference
	 * @param size the initial capacity of the map
	 */
    public LazyMap(boolean weak, int size) {
        map = weak ? new WeakHashMap(size) : (Map) new HashMap(size);
        map = Collections.synchronizedMap(map);
    }

	/**
	 * Returns the object associated with the key, creating it if necessary.
	 * The created object, or a marker for null, is added to the map.
	 * @param key the key used to lookup the object
	 * @return the object associated with the key, either from the map or creating
	 *		   and adding to the map
	 */
    public Object get(Object key) {
		Object output = map.get(key);
		if (output == null) {
			output = create(key);
			if (output == null) {
				output = NULL_VALUE;
			}
			put(key, output);
		}
        return output == NULL_VALUE ? null : output;
    }

	/**
	 * Creates a new object to be associated with the specified key.
	 * @param key the key used to lookup the object
	 * @return the new object, or null
	 */
    protected abstract Object create(Object key);

	/**
	 * Forwards directly to the internal map.
	 */
    public void clear() {
        map.clear();
    }

	/**
	 * Forwards directly to the internal map.
	 */
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

	/**
	 * Forwards directly to the internal map.
	 */
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

	/**
	 * Forwards directly to the internal map.
	 */
    public Set entrySet() {
        return map.entrySet();
    }

	/**
	 * Forwards directly to the internal map.
	 */
    public boolean isEmpty() {
        return map.isEmpty();
    }

	/**
	 * Forwards directly to the internal map.
	 */
    public Set keySet() {
        return map.keySet();
    }

	/**
	 * Forwards directly to the internal map.
	 */
    public Object put(Object key, Object value) {
        return map.put(key, value);
    }

	/**
	 * Forwards directly to the internal map.
	 */
    public void putAll(Map map) {
        this.map.putAll(map);
    }

	/**
	 * Forwards directly to the internal map.
	 */
    public Object remove(Object obj) {
        return map.remove(obj);
    }

	/**
	 * Forwards directly to the internal map.
	 */
	public int size() {
		return map.size();
	}

	/**
	 * Forwards directly to the internal map.
	 */
	public String toString() {
		return map.toString();
	}

	/**
	 * Forwards directly to the internal map.
	 */
	public Collection values() {
		return map.values();
	}

}
