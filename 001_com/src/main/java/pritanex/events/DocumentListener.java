/*
 * Callbacks for entering and leaving a document part, each given a DocumentEvent.
 */
package pritanex.events;

public interface DocumentListener extends XmlListener {

    void onDocumentStart(DocumentEvent event);

    void onDocumentEnd(DocumentEvent event);
}
