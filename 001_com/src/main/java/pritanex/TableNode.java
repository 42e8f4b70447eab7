package pritanex;

/** A block taken any number of times, none included. */
class TableNode extends SectionNode {

    public TableNode(BaseParser parser) {
        super(parser);
    }

    public void write() {
        parser.locator.visit(this);
    }

    public Row evaluate(int k) {
        return parser.contentHandler.evalSection(k, this);
    }
}
