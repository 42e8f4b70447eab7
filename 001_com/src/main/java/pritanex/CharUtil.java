package pritanex;

/** Names of grammar symbols. */
class CharUtil {

    public static int toInt(String s) {
        return Integer.parseInt(s);
    }

    /** The name under which a lexer rule stands among the rules, as the generators write it. */
    public static String decodeName(String name) {
        return AbstractXmlWriter.asString(name);
    }
}
