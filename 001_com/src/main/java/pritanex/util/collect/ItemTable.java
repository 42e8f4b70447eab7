/*
 * Keeps each value in a hashtable by key and also in two parallel vectors of values and keys, in
 * the order keys were first put, which elements and elementAt follow.
 */
package pritanex.util.collect;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Values by name, kept in the order they were first put.
 */
public class ItemTable {

    private final Vector<Object> items;
    private final Hashtable<String, Object> index = new Hashtable<String, Object>();
    private final Vector<String> keys = new Vector<String>();

    public ItemTable() {
        this(10);
    }

    public ItemTable(int size) {
        items = new Vector<Object>(size);
    }

    public void put(String key, Object value) {
        // A new key appends its value and key at the same position; a repeated key replaces the
        // value in place at that key's index, so order stays that of the first put. Hashtable
        // rejects a null key or value with NullPointerException.
        Object old = index.put(key, value);
        if (old == null) {
            items.addElement(value);
            keys.addElement(key);
        } else {
            items.setElementAt(value, keys.indexOf(key));
        }
    }

    public Object get(String key) {
        return index.get(key);
    }

    public Enumeration elements() {
        return items.elements();
    }

    public int size() {
        return items.size();
    }

    public Object elementAt(int i) {
        return items.elementAt(i);
    }
}
