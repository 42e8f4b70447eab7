/*
 * Gives empty bodies for every NodeListener and XmlListener callback, so a subclass overrides only
 * the events it handles.
 */
package pritanex.events;

public abstract class AbstractListener implements NodeListener {

    public void onDocument(DocumentEvent event) {}

    public void onStart(NodeEvent event) {}

    public void onData(NodeEvent event) {}

    public void onChange(NodeEvent event) {}

    public void onFinish(NodeEvent event) {}

    public void onComplete() {}
}
