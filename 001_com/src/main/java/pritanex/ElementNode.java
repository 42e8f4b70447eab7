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

    protected Scope scope;

    /** The arguments of the call. */
    public void setGroupName(String arguments) {
        this.arguments = arguments;
    }

    /** Where the result of the call goes. */
    public void setPrefix(String returns) {
        this.returns = returns;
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
