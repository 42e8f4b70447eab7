package pritanex;

/** An action, or a semantic predicate when {@code pendingClose} is set. */
class EmptyNode extends Item {

    protected Token value;
    protected boolean pendingClose;
    protected boolean hidden;

    public EmptyNode(BaseParser parser, Token t) {
        super(parser, t);
        value = t;
    }

    public void write() {
        parser.locator.visit(this);
    }

    public Row evaluate(int k) {
        return parser.contentHandler.evalParameter(k, this);
    }
}
