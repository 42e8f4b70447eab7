package pritanex.events;

import java.util.EventObject;

/**
 * An event of a parse, with its kind. {@code enabled} is the switch the dispatchers test:
 * false takes the normal path.
 */
public class BaseEvent extends EventObject {

    public static boolean enabled;

    private int type;

    public BaseEvent(Object source) {
        super(source);
    }

    public int getType() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }
}
