/*
 * Declares an XmlListener that receives element start, element end and empty-element callbacks.
 */
package pritanex.events;

public interface ElementListener extends XmlListener {

    void onElementStart(ElementEvent anEvent);

    void onElementEnd(ElementEvent anEvent);

    void onElementEmpty(ElementEvent anEvent);

}
