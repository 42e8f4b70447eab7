/*
 * Implements the error, warning, document and completion callbacks as empty methods for subclasses
 * to override.
 */
package pritanex.events;

public class ErrorListenerAdapter implements ErrorListener {

    public void onDocument(DocumentEvent event) {}

    public void onComplete() {}

    public void onError(ErrorEvent event) {}

    public void onWarning(ErrorEvent event) {}

}
