package pritanex;

/** A range of token kinds, from one token to another. */
class BoundedNode extends Item {

    protected int low;
    protected int high;

    public BoundedNode(BaseParser parser, Token low, Token high, int kind) {
        super(parser, low, kind);
        this.low = kindOf(low.getText());
        this.high = kindOf(high.getText());
    }

    public void write() {
        parser.locator.visit(this);
    }

    public Row evaluate(int k) {
        return parser.contentHandler.evalSpan(k, this);
    }
}
