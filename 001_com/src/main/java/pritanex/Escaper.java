package pritanex;

/**
 * Writes characters and strings as literals of the generated text.
 */
public interface Escaper {

    String escapeChar(int c, boolean quoted);

    String escape(String s);

    String escapeCodePoint(int c);

    String quote(String s);
}
