/*
 * Carries one character-level event of a parse, with its type, code, data, raw text, position and
 * two flags.
 */
package pritanex.events;

/** Characters met: the character or code, what it stands for, its raw text and where. */
public class CharacterEvent extends BaseEvent {

    /**
     * Values for the type that set passes to setType and getType reads back.
     */
    public static final int CHARACTER = 0;
    public static final int CODE = 1;
    public static final int ENTITY = 2;
    public static final int REFERENCE = 3;
    public static final int STRING = 4;
    public static final int TEXT = 5;

    int code;
    Object data;
    String raw;
    int position;
    boolean ignorable;
    boolean escaped;

    public CharacterEvent(Object source) {
        super(source);
    }

    /**
     * Package-private, so only this package fills the event; each call overwrites all seven
     * values, so one event object can be refilled.
     */
    void set(int type, int code, Object data, String raw, int position, boolean ignorable, boolean escaped) {
        setType(type);
        this.code = code;
        this.data = data;
        this.raw = raw;
        this.position = position;
        this.ignorable = ignorable;
        this.escaped = escaped;
    }
}
