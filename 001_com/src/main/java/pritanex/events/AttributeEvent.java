package pritanex.events;

/** An attribute: where it starts, its length, whether it stands alone, and its depth. */
public class AttributeEvent extends BaseEvent {

    int start;
    int length;
    boolean single;
    int depth;

    public AttributeEvent(Object source) {
        super(source);
    }

    void set(int start, int length, boolean single, int depth) {
        this.start = start;
        this.length = length;
        this.single = single;
        this.depth = depth;
    }
}
