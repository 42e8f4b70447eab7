package pritanex;

/** A range of token kinds, from one token to another. */
class BoundedNode extends Item {

    protected int low;
    protected int high;

    public BoundedNode(BaseParser parser, Token low, Token high, int kind) {
        super(parser, low, kind);
        this.low = kindOf(low);
        this.high = kindOf(high);
    }

    private int kindOf(Token t) {
        Attribute2 token = parser.listener.lookup(t.getText());
        return token == null ? 0 : token.getIndex();
    }

    public void write() {
        parser.locator.visit(this);
    }

    public Row evaluate(int k) {
        return parser.contentHandler.evalSpan(k, this);
    }
}
