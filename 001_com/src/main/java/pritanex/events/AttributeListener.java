/*
 * Declares an XmlListener that also receives one callback per attribute event.
 */
package pritanex.events;

public interface AttributeListener extends XmlListener {

    void onAttribute(AttributeEvent event);
}
