package pritanex.grammar;

/**
 * The token kinds of {@link GrammarParser}; it writes them as numbers.
 */
public interface Config {
}
