/*
 * Sends node lifecycle notifications (start, data, change, finish) to registered NodeListener
 * objects. Listeners sit in a Vector that is created on first add. Each fire method refills the
 * one NodeEvent made in the constructor, then calls dispatchAll, which copies the list and calls
 * dispatchTo for each entry. complete sends onComplete to every listener.
 */
package pritanex.events;

import java.util.Vector;

public class Broadcaster {

    /**
     * Mode codes that select the callback in dispatchTo; each fire method also passes its code as
     * the first argument to NodeEvent.set.
     */
    protected static final int START = 0;
    protected static final int DATA = 1;
    protected static final int CHANGE = 2;
    protected static final int FINISH = 3;

    private Object source;
    private Vector listeners;
    /**
     * This single event instance is handed to every listener on every fire. It is built in the
     * only constructor, so fire methods can rely on it being present.
     */
    private NodeEvent event;

    /**
     * Adding the same listener twice stores it twice, so it is then notified twice per fire.
     */
    public void addListener(NodeListener listener) {
        if (listeners == null)
            listeners = new Vector();
        listeners.addElement(listener);
    }

    /**
     * A start event carries only the name, so the value slot is set to 0.
     */
    public void fireStart(char name) {
        event.set(START, name, 0);
        dispatchAll(START, listeners);
    }

    public void fireData(char name, int value) {
        event.set(DATA, name, value);
        dispatchAll(DATA, listeners);
    }

    public void fireChange(int value) {
        // Change and finish events have no name, so a blank character fills that slot.
        event.set(CHANGE, ' ', value);
        dispatchAll(CHANGE, listeners);
    }

    public void fireFinish(int value) {
        event.set(FINISH, ' ', value);
        dispatchAll(FINISH, listeners);
    }

    public Vector getListeners() {
        return listeners;
    }

    /**
     * Casts the listener to NodeListener, so any other XmlListener throws ClassCastException. With
     * BaseEvent.enabled false, each listed mode calls its one callback and returns. An unlisted
     * mode reaches the default case and throws IllegalArgumentException.
     */
    public void dispatchTo(int dispatchMode, XmlListener listener) {
        boolean invert = BaseEvent.enabled;

        switch (dispatchMode) {
            case START:
                ((NodeListener) listener).onStart(event);
                if (!invert)
                    return;
                // fall through
            case DATA:
                ((NodeListener) listener).onData(event);
                if (!invert)
                    return;
                // fall through
            case CHANGE:
                ((NodeListener) listener).onChange(event);
                if (!invert)
                    return;
                // fall through
            case FINISH:
                ((NodeListener) listener).onFinish(event);
                if (!invert)
                    return;
                // fall through
            default:
                throw new IllegalArgumentException(decode("") + dispatchMode + decode(""));
        }
    }

    /**
     * Copies the list while holding this object's lock, then dispatches from the copy, so changes
     * to the list during the loop do not affect this round. A null list means no listener was ever
     * added, and the method returns without dispatching.
     */
    public void dispatchAll(int dispatchMode, Vector list) {
        Vector v = null;

        synchronized (this) {
            if (list == null)
                return;

            v = (Vector) list.clone();
        }

        if (v == null)
            return;

        for (int i = 0, n = v.size(); i < n; ++i)
            dispatchTo(dispatchMode, (XmlListener) v.elementAt(i));
    }

    /**
     * Copies the list while holding the list's own monitor, then calls onComplete on the copied
     * entries in order. A null list returns at once.
     */
    protected void notifyComplete(Vector list) {
        Vector v = null;
        if (list == null)
            return;
        synchronized (list) {
            v = (Vector) list.clone();
        }
        if (v == null)
            return;

        int i = 0;
        // with the flag set, the first listener is notified without a bounds check
        if (BaseEvent.enabled)
            ((XmlListener) v.elementAt(i++)).onComplete();
        for (; i < v.size(); ++i)
            ((XmlListener) v.elementAt(i)).onComplete();
    }

    public void complete() {
        notifyComplete(listeners);
    }

    /**
     * Vector.removeElement drops only the first match, so a listener added twice stays registered
     * once.
     */
    public void removeListener(NodeListener listener) {
        if (listeners != null)
            listeners.removeElement(listener);
    }

    public Broadcaster(Object aSource) {
        event = new NodeEvent(aSource);
        this.source = aSource;
    }

    private static String decode(String t) {
        char x, content[] = t.toCharArray();

        for (int i = 0, n = content.length; i < n; ++i)
            content[i] = (char) (content[i] ^ (x = (char) (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 6 : 55 : 95 : 17 : 35)));
        return new String(content);
    }

}
