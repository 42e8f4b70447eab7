/*
 * The wildcard element of a grammar.
 */
package pritanex;

/** The wildcard: any one symbol. */
class BufferedNode extends CharBase {

    public BufferedNode(BaseParser parser, Token t, int kind) {
        super(parser, t, kind);
    }

    public void write() {
        parser.locator.visit(this);
    }

    /**
     * This replaces the evalSymbol lookahead of CharBase with evalConstant, so a wildcard is
     * analyzed apart from real symbols.
     */
    public Row evaluate(int k) {
        return parser.contentHandler.evalConstant(k, this);
    }
}
