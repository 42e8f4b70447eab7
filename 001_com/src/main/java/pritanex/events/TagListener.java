/*
 * Declares an XmlListener that is notified when a tag opens and when it closes.
 */
package pritanex.events;

public interface TagListener extends XmlListener {

    void onTagStart(TagEvent event);

    void onTagEnd(TagEvent event);

}
