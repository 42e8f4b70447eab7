package pritanex;

import java.util.ArrayList;

/**
 * The tokens of a {@link TokenStream} with lookahead: they are read as far as asked for and kept,
 * so that a parser can mark a place and go back to it.
 */
public class CharStream {

    protected TokenStream input;
    private final ArrayList<Token> tokens = new ArrayList<Token>();
    private int position;

    public CharStream(TokenStream input) {
        this.input = input;
    }

    /** The i-th token from the current one (1 = current). */
    public Token token(int i) throws BaseException {
        while (tokens.size() < position + i) {
            tokens.add(input.nextToken());
        }
        return tokens.get(position + i - 1);
    }

    public int kind(int i) throws BaseException {
        return token(i).kind;
    }

    public void consume() {
        position++;
    }

    public int mark() {
        return position;
    }

    public void rewind(int mark) {
        position = mark;
    }
}
