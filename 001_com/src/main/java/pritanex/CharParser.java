package pritanex;

/** Reads character literals of grammars. */
class CharParser {

    /**
     * The character of a literal, quoted or not: {@code 'a'}, or with a backslash escape
     * ({@code \n}, {@code \t}, {@code \r}, {@code \b}, {@code \f}, a hexadecimal code after u, octal).
     */
    public static int parseCode(String s) {
        if (s.length() > 1 && s.charAt(0) == '\'' && s.charAt(s.length() - 1) == '\'') {
            s = s.substring(1, s.length() - 1);
        }
        if (s.length() < 2 || s.charAt(0) != '\\') {
            return s.charAt(0);
        }
        char c = s.charAt(1);
        switch (c) {
        case 'n': return '\n';
        case 't': return '\t';
        case 'r': return '\r';
        case 'b': return '\b';
        case 'f': return '\f';
        case 'u': return Integer.parseInt(s.substring(2), 16);
        default:
            if (c >= '0' && c <= '7') {
                return Integer.parseInt(s.substring(1), 8);
            }
            return c;
        }
    }
}
