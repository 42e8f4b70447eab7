package pritanex.expand.base;

import pritanex.AbstractXmlWriter;
import pritanex.BaseException;
import pritanex.ErrorLog;
import pritanex.ExpressionException;
import pritanex.GroupNode;
import pritanex.Marker2;
import pritanex.MessageBase;
import pritanex.Token;

/**
 * Translates the references to rule parameters and tree labels in the text of an action. The
 * project ships no lexer for actions, so the text comes back as it is.
 */
public class ReferenceExpander {

    private final String text;
    private int line;
    private ErrorLog log;
    private Token result;

    public ReferenceExpander(String text, GroupNode rule, AbstractXmlWriter writer, Marker2 info) {
        this.text = text;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public void setErrorLog(ErrorLog log) {
        this.log = log;
    }

    public void parse(boolean all) throws MessageBase, BaseException, ExpressionException {
        result = new Token(0, text);
        result.setLine(line);
    }

    public Token getResult() {
        return result;
    }

    public void reportError(MessageBase e) {
        ErrorLog.error(e.getMessage(), e.fileName, e.line);
    }
}
