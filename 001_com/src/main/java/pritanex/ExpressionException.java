package pritanex;

/** An error reading the characters of an action. */
public class ExpressionException extends Config {
}
