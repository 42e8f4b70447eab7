package pritanex;

/**
 * Where a parser's tokens come from, one after the other (a lexer; the project ships none).
 */
public interface TokenStream {

    Token nextToken() throws BaseException;
}
