/*
 * Implements the tag start, tag end, document and completion callbacks as empty methods for
 * overriding.
 */
package pritanex.events;

public class TagListenerAdapter implements TagListener {

    public void onDocument(DocumentEvent event) {}

    public void onTagStart(TagEvent event) {}

    public void onTagEnd(TagEvent event) {}

    public void onComplete() {}

}
