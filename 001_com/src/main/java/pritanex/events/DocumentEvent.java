package pritanex.events;

/** Entering or leaving a document part: where it starts, its length and its depth. */
public class DocumentEvent extends BaseEvent {

    public static final int START = 0;
    public static final int END = 1;
    public static final int FINISH = 2;

    int start;
    int length;
    int depth;

    public DocumentEvent(Object source) {
        super(source);
    }

    void set(int type, int start, int length, int depth) {
        setType(type);
        this.start = start;
        this.length = length;
        this.depth = depth;
    }
}
