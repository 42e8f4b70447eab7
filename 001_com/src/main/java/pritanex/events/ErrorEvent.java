package pritanex.events;

/** An error or a warning with its message. */
public class ErrorEvent extends BaseEvent {

    public static final int ERROR = 0;
    public static final int WARNING = 1;

    String message;

    public ErrorEvent(Object source) {
        super(source);
    }

    void set(int type, String message) {
        setType(type);
        this.message = message;
    }
}
