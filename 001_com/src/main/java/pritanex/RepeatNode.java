package pritanex;

/** A tree: its root element ({@code body}) and the alternatives of its children. */
class RepeatNode extends Node {

    protected CharBase body;

    public RepeatNode(BaseParser parser, int line) {
        super(parser);
        this.line = line;
    }

    public void write() {
        parser.locator.visit(this);
    }

    public Row evaluate(int k) {
        return parser.contentHandler.evalGuard(k, this);
    }
}
