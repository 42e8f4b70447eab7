package pritanex;

/** A block tried ahead, without acting, to choose an alternative (a syntactic predicate). */
class ListNode extends Node {

    public ListNode(BaseParser parser) {
        super(parser);
    }

    public void finish(BaseParser grammar) {
        finish();
    }

    public Row evaluate(int k) {
        return parser.contentHandler.evalGroup(k, this);
    }
}
