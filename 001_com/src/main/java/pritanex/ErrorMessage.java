/*
 * Error message built either from a token or from a node. The token constructor records the
 * token's line, column and the given file name, and toString then puts the formatted location
 * before the text. The node constructor sets only the file name, so toString returns just the
 * message for it.
 */
package pritanex;

import pritanex.model.Node;

/**
 * Error message built either from a token, which also gives its location, or from a node.
 */
public class ErrorMessage extends MessageBase {

    public Token source;
    public Node cause;

    public String getDetailText() {
        return getMessage();
    }

    public String getMessage() {
        // A token takes precedence over a node: its image is appended to a decoded prefix.
        if (this.source != null) {
            return new StringBuffer().append(decodeString("")).append(source.getImage()).toString(); 
        } else {
            // This is a reference comparison, so only the Sentinel.NONE instance itself gets the
            // fixed text without the node's own text.
            if (this.cause == Sentinel.NONE) {
                return decodeString("");
            }
            else {
                return new StringBuffer().append(decodeString("")).append(this.cause.toString()).toString(); 
            }
        }
    }

    public String toString() {
        // The location is added only for token-built messages, the only ones whose line is set
        // from the source.
        if (this.source != null) {
            return new StringBuffer().append(ErrorLog.formatLocation(this.fileName, this.line)).append(getMessage()).toString(); 
        } else {
            return getMessage();
        }
    }

    public ErrorMessage(Node node) {
        super(decodeString(""));
        this.cause = node;
        this.fileName = decodeString("");
    }

    public ErrorMessage(Token token, String name) {
        super(decodeString(""));
        this.source = token;
        this.line = token.getBeginLine();
        this.column = token.getBeginColumn();
        this.fileName = name;
    }

    
    
    /**
     * Uses the same XOR scheme as the other message classes, with its own five-value key picked by
     * index modulo 5.
     */
    private static String decodeString(String s) {
		int len, i;
		char c;
		char[] ca;
		ca = s.toCharArray();
		len = ca.length;
		for (i = 0; i < len; ++i)
		{
			c = ca[i];
			switch (i % 5)
			{
			case 0: c ^= 'y'; break;
			case 1: c ^= 'V'; break;
			case 2: c ^= 'g'; break;
			case 3: c ^= 'y'; break;
			default:c ^= 1; break;
			}
			ca[i] = c;
		}
		return new String(ca);
	}
    
 }
