package pritanex;

/** A reference to a rule. */
class ElementNode extends Item {

    /** The rule referred to. */
    protected String name;
    protected String arguments;
    protected String returns;

    public ElementNode(BaseParser parser, Token t, int kind) {
        super(parser, t, kind);
        name = t.getText();
    }

    public int getLocation() {
        return line;
    }

    public void write() {
        parser.locator.visit(this);
    }

    public Row evaluate(int k) {
        return parser.contentHandler.evalReference(k, this);
    }
}
