package pritanex;

import java.util.Hashtable;

/**
 * An element of an alternative of a grammar rule, linked to the element that follows it.
 */
abstract class Item {

    protected BaseParser parser;
    protected Item next;
    /** The rule the element stands in. */
    protected String token;
    protected String label;
    protected int line = -1;
    /** How the element takes part in the tree the parser builds. */
    protected int kind;
    /** The options given to the element, by name. */
    protected Hashtable options = new Hashtable();

    protected Item(BaseParser parser) {
        this.parser = parser;
    }

    protected Item(BaseParser parser, Token t) {
        this(parser);
        if (t != null) {
            line = t.getLine();
        }
    }

    protected Item(BaseParser parser, Token t, int kind) {
        this(parser, t);
        this.kind = kind;
    }

    /** The kind of the token of that name in the grammar's vocabulary, 0 if none. */
    protected int kindOf(String name) {
        Attribute2 token = parser.listener.lookup(name);
        return token == null ? 0 : token.getIndex();
    }

    public int count() {
        return kind;
    }

    public int getLine() {
        return line;
    }

    public String getName() {
        return label;
    }

    public void setName(String label) {
        this.label = label;
    }

    /** Hands the element to the grammar's generator. */
    public abstract void write();

    /** The token kinds that may stand {@code k} tokens ahead at this element. */
    public abstract Row evaluate(int k);
}
