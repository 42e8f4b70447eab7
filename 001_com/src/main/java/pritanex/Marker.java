package pritanex;

/** The end of a block: where its alternatives meet again. */
class Marker extends Item {

    protected Node owner;
    /** Depths at which its lookahead is being computed. */
    protected boolean[] flags;

    public Marker(BaseParser parser) {
        super(parser);
        flags = new boolean[parser.depthLimit + 1];
    }

    public void write() {
        parser.locator.visit(this);
    }

    public Row evaluate(int k) {
        return parser.contentHandler.evalTerminal(k, this);
    }
}
