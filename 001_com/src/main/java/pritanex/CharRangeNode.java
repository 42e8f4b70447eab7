/*
 * A lexer range whose two ends are read as character codes.
 */
package pritanex;

/** A range of characters of a lexer rule. */
class CharRangeNode extends Item {

    protected int low;
    protected int high;

    public CharRangeNode(DocumentParser parser, Token low, Token high, int kind) {
        super(parser, low, kind);
        // parseCode strips quotes and escapes, so 'a' gives 97 and a u escape of 41 gives 65. An
        // empty literal such as '' makes it throw.
        this.low = CharParser.parseCode(low.getText());
        this.high = CharParser.parseCode(high.getText());
    }

    public void write() {
        parser.locator.visit(this);
    }

    public Row evaluate(int k) {
        return parser.contentHandler.evalRange(k, this);
    }
}
