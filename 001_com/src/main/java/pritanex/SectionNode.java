package pritanex;

/**
 * A block that can be left without taking any of its alternatives, through what follows it.
 */
abstract class SectionNode extends Node {

    /** The deepest lookahead needed to decide whether to leave the block. */
    protected int maxDepth;
    /** The lookahead of what follows, by depth. */
    protected Row[] rows;

    public SectionNode(BaseParser parser) {
        super(parser);
        rows = new Row[parser.depthLimit + 1];
    }
}
