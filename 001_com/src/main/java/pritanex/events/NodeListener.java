/*
 * Declares an XmlListener that receives start, data, change and finish node events.
 */
package pritanex.events;

public interface NodeListener extends XmlListener {
    void onStart(NodeEvent event);

    void onData(NodeEvent event);

    void onChange(NodeEvent event);

    void onFinish(NodeEvent event);
}
