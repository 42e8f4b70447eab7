/*
 * Declares an XmlListener that is notified of errors and of warnings through separate callbacks.
 */
package pritanex.events;

public interface ErrorListener extends XmlListener {
    void onError(ErrorEvent event);

    void onWarning(ErrorEvent event);
}
