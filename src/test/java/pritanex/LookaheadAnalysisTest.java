/*
 * Builds a parser grammar P with tokens A and B and a rule r by calling SyntaxBuilder in the order
 * the grammar-file parser would, then runs DataflowAnalyzer's LL(1) check on r. Alternatives with
 * different first tokens pass, equal first tokens don't, and an inverted token ~A stands for every
 * token but A, so it clashes with B. A separate test checks that a second grammar named P leaves
 * the first in the builder's scopes.
 */
package pritanex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The LL(1) analysis of a rule that the two grammar passes build from the calls the grammar-file
 * parser makes: alternatives are told apart by their first tokens.
 */
public class LookaheadAnalysisTest {

    private static Token token(int kind, String text) {
        Token t = new Token(kind, text);
        t.setLine(1);
        return t;
    }

    /** Parser grammar P, tokens A and B, rule r with one alternative per first token given (~: not). */
    private static boolean analyze(String... firsts) throws Exception {
        // The builder and the analyzer write to the same log.
        ErrorLog log = new ErrorLog();
        DataflowAnalyzer analyzer = new DataflowAnalyzer(log);
        SyntaxBuilder builder = new SyntaxBuilder(log, new String[0], analyzer);
        builder.onExternal("t.g", token(24, "P"), null, null);
        builder.onEntity();
        builder.onPair(token(24, "A"), null);
        builder.onPair(token(24, "B"), null);
        builder.onNamedElement(token(28, "r"), null, false, null);
        for (String first : firsts) {
            // Validation is switched on before each alternative, and each alternative is closed
            // before the next opens.
            builder.setValidating(true);
            // A leading "~" is stripped from the token text and passed to onFull as the inversion
            // flag.
            boolean not = first.startsWith("~");
            builder.onFull(null, token(24, first.substring(not ? 1 : 0)), null, null, not, 0, false);
            builder.onClose();
        }
        builder.onMessage("r");
        // The analyzer becomes the grammar's content handler and gets the grammar as its context
        // before analyzeNode runs.
        BaseParser grammar = builder.currentNode;
        grammar.setContentHandler(analyzer);
        analyzer.setContext(grammar);
        // True when the first tokens of r's alternatives tell them apart.
        return analyzer.analyzeNode(((Element) grammar.getElement("r")).element());
    }

    @Test
    public void aSecondGrammarOfTheSameNameLeavesTheFirst() throws Exception {
        // The log is shared with the analyzer, as in the analysis runs.
        ErrorLog log = new ErrorLog();
        SyntaxBuilder builder = new SyntaxBuilder(log, new String[0], new DataflowAnalyzer(log));
        builder.onExternal("t.g", token(24, "P"), null, null);
        BaseParser first = builder.currentNode;
        builder.onExternal("u.g", token(24, "P"), null, null);
        // The second grammar, from another file, doesn't replace the first under the name P.
        assertSame(first, builder.scopes.get("P"));
    }

    @Test
    public void alternativesStartingWithDifferentTokensAreTold() throws Exception {
        assertTrue(analyze("A", "B"));
    }

    @Test
    public void alternativesStartingWithTheSameTokenAreAmbiguous() throws Exception {
        assertFalse(analyze("A", "A"));
    }

    @Test
    public void anInvertedTokenStandsForEveryOtherToken() throws Exception {
        assertTrue(analyze("~A", "A"));
        assertFalse(analyze("~A", "B"));
    }
}
