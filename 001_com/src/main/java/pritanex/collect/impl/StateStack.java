/*
 * A last-in, first-out stack whose top is the end of an ArrayList.
 */
package pritanex.collect.impl;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import pritanex.model.ObjectStack;

/** A stack held in a list. */
public class StateStack implements ObjectStack {

    private final ArrayList<Object> items = new ArrayList<Object>();

    public int size() {
        return items.size();
    }

    public Object pop() throws NoSuchElementException {
        // peek runs first, so popping an empty stack throws NoSuchElementException before anything
        // is removed.
        Object top = peek();
        items.remove(items.size() - 1);
        return top;
    }

    public void push(Object object) {
        items.add(object);
    }

    public Object peek() throws NoSuchElementException {
        if (items.isEmpty()) {
            throw new NoSuchElementException();
        }
        return items.get(items.size() - 1);
    }
}
