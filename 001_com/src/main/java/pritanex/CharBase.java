package pritanex;

/** An element matching one symbol: a character, token or string, maybe inverted. */
abstract class CharBase extends Item {

    protected String text;
    protected int value;
    protected boolean inverted;

    protected CharBase(BaseParser parser, Token t, int kind) {
        super(parser, t, kind);
        if (t != null) {
            text = t.getText();
        }
    }

    /** The token kind (or character) it matches. */
    public int getValue() {
        return value;
    }

    /** Gives the element an option. */
    public void setRange(Token name, Token value) {
        options.put(name.getText(), value);
    }

    public Row evaluate(int k) {
        return parser.contentHandler.evalSymbol(k, this);
    }
}
