package pritanex.events;

/** A comment, at an entity level. */
public class CommentEvent extends BaseEvent {

    int level;

    public CommentEvent(Object source) {
        super(source);
    }

    void set(int level) {
        this.level = level;
    }
}
