/*
 * Describes an opening or closing tag by kind, line and column. The kind is stored through
 * BaseEvent.setType, and reset refills all three fields so one instance can be reused. toString
 * prints the line and column for OPEN and only the column otherwise.
 */
package pritanex.events;

public class TagEvent extends BaseEvent {

    public static int OPEN = 0;
    public static int CLOSE = 1;

    private int line;
    private int column;

    public int getLine() {
        return line;
    }

    public int getColumn() {
        return column;
    }

    /**
     * These setters are package-private, as is reset, so only classes in this package, such as
     * EventDispatcher, can refill the event.
     */
    void setLine(int line) {
        this.line = line;
    }

    void setColumn(int column) {
        this.column = column;
    }

    void reset(int tagKind, int line, int column) {
        super.setType(tagKind);
        setLine(line);
        setColumn(column);
    }

    @Override

    public String toString() {
        if (getType() == OPEN) {
            return decode("") + getLine() + "" + getColumn() + "";
        } else {
            return decode("") + getColumn() + "";
        }
    }

    public TagEvent(Object source) {
        super(source);
    }

    public TagEvent(Object source, int tagKind, int line, int column) {
        super(source);
        reset(tagKind, line, column);
    }

    private static String decode(String t) {
        char x, content[] = t.toCharArray();

        for (int i = 0, n = content.length; i < n; ++i)
            content[i] = (char) (content[i] ^ (x = (char) (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 22 : 45 : 24 : 60 : 33)));
        return new String(content);
    }

}
