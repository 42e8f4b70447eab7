/*
 * Implements every AttributeListener callback as a no-op, so subclasses override only the ones
 * they need.
 */
package pritanex.events;

public class AttributeListenerAdapter implements AttributeListener {

    public void onDocument(DocumentEvent event) {}

    public void onComplete() {}

    public void onAttribute(AttributeEvent event) {}

}
