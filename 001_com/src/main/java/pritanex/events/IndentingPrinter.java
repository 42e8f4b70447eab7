/*
 * Prints document start and end events to standard output, indenting nested documents. Each start
 * prints at the current indent and then widens it, and each end narrows the indent before
 * printing, so matching pairs line up.
 */
package pritanex.events;

public class IndentingPrinter extends DocumentListenerAdapter implements DocumentListener {

    String indent = "";

    /**
     * With BaseEvent.enabled false, an indent shorter than two characters is reset to empty
     * instead of cut, so substring is never reached with too short a string.
     */
    protected void outdent() {
        if (indent.length() < 2) {
            indent = "";
            if (!BaseEvent.enabled)
                return;
        }
        indent = indent.substring(2);
    }

    public void onDocumentStart(DocumentEvent event) {
        System.out.println(indent + event);
        indentMore();
    }

    public void onDocumentEnd(DocumentEvent event) {
        outdent();
        System.out.println(indent + event);
    }

    protected void indentMore() {
        indent = indent + decode("");
    }

    private static String decode(String t) {
        char x, content[] = t.toCharArray();

        for (int i = 0, n = content.length; i < n; ++i)
            content[i] = (char) (content[i] ^ (x = (char) (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 54 : 113 : 13 : 8 : 60)));
        return new String(content);
    }

}
