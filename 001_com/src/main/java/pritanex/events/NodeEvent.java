package pritanex.events;

/** A step of a node: its name character and a value. */
public class NodeEvent extends BaseEvent {

    char name;
    int value;

    public NodeEvent(Object source) {
        super(source);
    }

    void set(int type, char name, int value) {
        setType(type);
        this.name = name;
        this.value = value;
    }
}
