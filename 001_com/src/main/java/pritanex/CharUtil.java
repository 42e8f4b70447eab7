package pritanex;

/** Names of grammar symbols. */
class CharUtil {

    /** The name under which a lexer rule stands among the rules, as the generators write it. */
    public static String decodeName(String name) {
        return AbstractXmlWriter.asString(name);
    }
}
