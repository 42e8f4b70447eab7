package pritanex;

/**
 * Reports the alternatives of a block that the lookahead cannot tell apart.
 */
interface Reporter {

    /** Alternatives {@code i} and {@code j} of {@code block}, with the lookahead they share by depth. */
    void printLinkedRows(BaseParser grammar, Node block, boolean lexer, int depth, Row[] shared, int i, int j);

    /** Alternative {@code i} of {@code block} and the way out of it, with the lookahead they share. */
    void printSection(BaseParser grammar, SectionNode block, boolean lexer, int depth, Row[] shared, int i);
}
