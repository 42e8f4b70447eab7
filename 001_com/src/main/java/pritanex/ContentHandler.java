package pritanex;

/**
 * The lookahead analysis of a grammar: whether the alternatives of a block can be told apart,
 * and the lookahead of each kind of element at a depth.
 */
interface ContentHandler {

    /** The grammar analyzed next. */
    void setContext(BaseParser grammar);

    /** The lookahead of an element at depth {@code k}. */
    default Row getRow(int k, Item element) {
        return element.evaluate(k);
    }

    boolean analyzeNode(Node block);

    boolean analyzeBranch(OptionalNode block);

    boolean analyzeLoop(TableNode block);

    boolean analyzeSegment(SectionNode block);

    Row evalCall(int k, Scope end);

    Row evalDeferredCall(int k, Scope end);

    Row evalParameter(int k, EmptyNode action);

    Row evalNode(int k, Node block);

    Row evalTerminal(int k, Marker end);

    Row evalLiteral(int k, SingleCharNode c);

    Row evalSymbol(int k, CharBase atom);

    Row evalText(int k, WordNode literal);

    Row evalBranch(int k, OptionalNode block);

    Row evalSection(int k, TableNode block);

    Row evalGroup(int k, ListNode block);

    Row evalRule(int k, GroupNode rule);

    Row evalReference(int k, ElementNode reference);

    Row evalSpan(int k, BoundedNode range);

    Row evalRange(int k, CharRangeNode range);

    Row evalGuard(int k, RepeatNode tree);

    Row evalConstant(int k, BufferedNode wildcard);
}
