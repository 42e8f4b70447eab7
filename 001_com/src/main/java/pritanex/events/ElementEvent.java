package pritanex.events;

/** The start, end or empty form of an element, at a depth. */
public class ElementEvent extends BaseEvent {

    int depth;

    public ElementEvent(Object source) {
        super(source);
    }

    void set(int type, int depth) {
        setType(type);
        this.depth = depth;
    }
}
