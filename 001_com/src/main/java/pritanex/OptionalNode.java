package pritanex;

/** A block taken one or more times. */
class OptionalNode extends SectionNode {

    public OptionalNode(BaseParser parser) {
        super(parser);
    }

    public void write() {
        parser.locator.visit(this);
    }

    public Row evaluate(int k) {
        return parser.contentHandler.evalBranch(k, this);
    }
}
