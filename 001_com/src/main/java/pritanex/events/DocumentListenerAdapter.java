/*
 * Implements the document start, document end, document and completion callbacks as empty methods,
 * so a subclass can override any of them.
 */
package pritanex.events;

public class DocumentListenerAdapter implements DocumentListener {

    public void onDocument(DocumentEvent event) {}

    public void onDocumentStart(DocumentEvent event) {}

    public void onDocumentEnd(DocumentEvent event) {}

    public void onComplete() {}

}
