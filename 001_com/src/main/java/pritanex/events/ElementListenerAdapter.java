/*
 * Gives no-op bodies for every ElementListener and XmlListener method, so a subclass overrides
 * just the element callbacks it handles.
 */
package pritanex.events;

public class ElementListenerAdapter implements ElementListener {

    public void onDocument(DocumentEvent event) {}

    public void onComplete() {}

    public void onElementStart(ElementEvent anEvent) {}

    public void onElementEnd(ElementEvent anEvent) {}

    public void onElementEmpty(ElementEvent anEvent) {}

}
