/*
 * Last-in-first-out stack whose pop and peek may throw NoSuchElementException.
 */
package pritanex.model;

import java.util.NoSuchElementException;

public interface ObjectStack {
int size();
Object pop() throws NoSuchElementException;
void push(Object object);
Object peek() throws NoSuchElementException;
}
