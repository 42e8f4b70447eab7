package pritanex;

/** An action ({@code label} holds its text), or a semantic predicate when {@code pendingClose} is set. */
class EmptyNode extends Item {

    protected boolean pendingClose;
    protected boolean hidden;

    public EmptyNode(BaseParser parser, Token t) {
        super(parser, t);
        label = t.getText();
    }

    public void write() {
        parser.locator.visit(this);
    }

    public Row evaluate(int k) {
        return parser.contentHandler.evalParameter(k, this);
    }
}
