/*
 * Writes each node event to standard output through its toString, one line per start, data, change
 * or finish callback; the document and completion callbacks do nothing. printNode gives the same
 * output for direct calls.
 */
package pritanex.events;

public class PrintingListener implements NodeListener {

    public void onDocument(DocumentEvent event) {}

    public void printNode(NodeEvent event) {
        System.out.println(event);
    }

    public void onStart(NodeEvent event) {
        System.out.println(event);
    }

    public void onData(NodeEvent event) {
        System.out.println(event);
    }

    public void onChange(NodeEvent event) {
        System.out.println(event);
    }

    public void onFinish(NodeEvent event) {
        System.out.println(event);
    }

    public void onComplete() {}
}
