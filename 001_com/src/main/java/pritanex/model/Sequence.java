/*
 * Read access to both ends of an ordered sequence and to whether it is empty.
 */
package pritanex.model;

public interface Sequence {
Object first();
Object last();
boolean isEmpty();
}
