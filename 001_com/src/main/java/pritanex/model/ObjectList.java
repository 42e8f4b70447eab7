/*
 * Ordered collection of objects; get may throw NoSuchElementException, and elements returns a
 * legacy Enumeration.
 */
package pritanex.model;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public interface ObjectList {
void add(Object object);
void remove(Object object);
Object get(int index) throws NoSuchElementException;
Enumeration elements();
boolean contains(Object object);
int size();
}
