/*
 * A lexer character literal: its constructor parses the token text into a character code kept in
 * value, and write and evaluate hand it on.
 */
package pritanex;

/** A character literal of a lexer rule. */
class SingleCharNode extends CharBase {

    public SingleCharNode(DocumentParser parser, Token t, boolean inverted, int kind) {
        super(parser, t, kind);
        this.inverted = inverted;
        value = CharParser.parseCode(text);
    }

    public void write() {
        parser.locator.visit(this);
    }

    public Row evaluate(int k) {
        return parser.contentHandler.evalLiteral(k, this);
    }
}
