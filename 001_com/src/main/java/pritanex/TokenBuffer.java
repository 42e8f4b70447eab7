package pritanex;

/**
 * What the parsers reading one input share: the tokens, the file name, and how deep they are
 * in trying an alternative without acting on it (guessing).
 */
public class TokenBuffer {

    public CharStream input;
    public String text;
    public int guessing = 0;

    public TokenBuffer(CharStream input) {
        this.input = input;
    }
}
