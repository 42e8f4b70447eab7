/*
 * A token reference whose value is the token's kind in the vocabulary, or 0 when the name is
 * unknown.
 */
package pritanex;

/** A reference to a token. */
class TaggedNode extends CharBase {

    public TaggedNode(BaseParser parser, Token t, boolean inverted, int kind) {
        super(parser, t, kind);
        this.inverted = inverted;
        value = kindOf(text);
    }

    public void write() {
        parser.locator.visit(this);
    }
}
