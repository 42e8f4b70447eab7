/*
 * A FullListener that EventDispatcher attaches on registration and calls finish on after
 * dispatching.
 */
package pritanex.events;

public interface Installable extends FullListener {
    void finish();

    void attach(EventDispatcher dispatcher);
}
