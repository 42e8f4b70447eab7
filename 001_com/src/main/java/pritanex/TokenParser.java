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

    /** Skips the current token and those after it up to one of the kind given or the end. */
    public void recover(int kind) throws BaseException {
        consume();
        consumeUntil(DebugFlags.of(kind));
    }

    public void reportError(String message) {
        System.err.println(message);
    }

    /** Remembers the place in the tokens, to go back to it with {@link #rewind(int)}. */
    public int mark() {
        return state.input.mark();
    }

    public void rewind(int mark) {
        state.input.rewind(mark);
    }

    /** What the parsers reading this input share; its {@code text} is the file name. */
    public TokenBuffer lastToken() {
        return state;
    }

    // the same calls under the names PritaNexParser gives them

    public int tokenKind(int i) throws BaseException {
        return lookahead(i);
    }

    public Token tokenAt(int i) throws BaseException {
        return lookaheadToken(i);
    }

    public void consume(int kind) throws MessageBase, BaseException {
        match(kind);
    }

    public void advance() throws BaseException {
        consume();
    }

    public String describeExpected() {
        return getFilename();
    }
}
