/*
 * Holds a string literal and passes its writing and evaluation to objects its parser holds.
 */
package pritanex;

/** A string literal. */
class WordNode extends CharBase {

    public WordNode(BaseParser parser, Token t, int kind) {
        super(parser, t, kind);
        value = kindOf(text);
    }

    public void write() {
        parser.locator.visit(this);
    }

    /**
     * Passes k and this node on; the row comes from the parser's content handler.
     */
    public Row evaluate(int k) {
        return parser.contentHandler.evalText(k, this);
    }
}
