/*
 * Holds a grammar token: the two-argument constructor sets kind and text, and setText and setLine
 * change them. No shown code sets column, so getBeginColumn returns 0.
 */
package pritanex;

/**
 * A token of a grammar file: its kind, its text and where it starts.
 */
public class Token {

    public int kind;
    protected String text;
    protected int line;
    protected int column;

    /**
     * Leaves kind and line at 0 and text null until the setters are called.
     */
    public Token() {
    }

    public Token(int kind, String text) {
        this.kind = kind;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return text;
    }

    public int getBeginLine() {
        return line;
    }

    public int getBeginColumn() {
        return column;
    }

    public String text() {
        return text;
    }

    public String getValue() {
        return text;
    }

    public int getType() {
        return kind;
    }

    public int kind() {
        return kind;
    }

    public int getLine() {
        return line;
    }

    public int getLocation() {
        return line;
    }

    /**
     * getPosition and name both return the line number, not an offset or a text.
     */
    public int getPosition() {
        return line;
    }

    public int name() {
        return line;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLine(int line) {
        this.line = line;
    }
}
