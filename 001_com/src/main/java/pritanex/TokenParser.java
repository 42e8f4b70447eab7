package pritanex;

import pritanex.collect.DebugFlags;

/**
 * Base of the generated LL(k) parsers: lookahead into the tokens, matching, error recovery.
 */
public class TokenParser {

    /** The end of the input. */
    public static final int EOF = 1;

    protected TokenBuffer state;
    protected String[] tokenNames;

    public TokenParser(CharStream input, int k) {
        this(new TokenBuffer(input), k);
    }

    public TokenParser(TokenStream lexer, int k) {
        this(new CharStream(lexer), k);
    }

    public TokenParser(TokenBuffer state, int k) {
        this.state = state;
    }

    public int lookahead(int i) throws BaseException {
        return state.input.kind(i);
    }

    public Token lookaheadToken(int i) throws BaseException {
        return state.input.token(i);
    }

    public void consume() throws BaseException {
        state.input.consume();
    }

    /** Consumes the current token if it is of the kind given, else throws. */
    public void match(int kind) throws MessageBase, BaseException {
        if (lookahead(1) != kind) {
            throw new ErrorMessage(lookaheadToken(1), getFilename());
        }
        consume();
    }

    /** Skips tokens up to one of the set or the end of the input. */
    public void consumeUntil(DebugFlags set) throws BaseException {
        while (lookahead(1) != EOF && !set.contains(lookahead(1))) {
            consume();
        }
    }

    public void reportError(MessageBase ex) {
        System.err.println(ex);
    }

    public String getFilename() {
        return state.text;
    }
}
