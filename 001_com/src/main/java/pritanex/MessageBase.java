package pritanex;

/**
 * A recognition error: its message and where in which file it was met.
 */
public class MessageBase extends Config {

    public String fileName;
    public int line = -1;
    public int column = -1;

    public MessageBase(String s) {
        super(s);
    }

    public MessageBase(String s, String fileName, int line) {
        super(s);
        this.fileName = fileName;
        this.line = line;
    }
}
